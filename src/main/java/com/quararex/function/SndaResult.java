/*
 * Holds a result text; the three-argument constructor stores only the text and discards
 * confidenceLevel and requestId.
 */
package com.quararex.function;

public class SndaResult {
	
	private String text;
	
	public SndaResult(String text)
	{
		this.text = text;
	}

    public SndaResult(String text, int confidenceLevel, int requestId)
    {
        this.text = text;
    }
	
	public String getText()
	{
		return this.text;
	}
}
