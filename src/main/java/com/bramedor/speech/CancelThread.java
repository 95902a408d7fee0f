/*
 * Runs the manager's sendFeedback on its own thread after an online recognition error, printing
 * the stack trace of any exception.
 */
package com.bramedor.speech;

class CancelThread extends Thread
{
  final ResultHandler handler;

  CancelThread(ResultHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      this.handler.manager.sendFeedback();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
