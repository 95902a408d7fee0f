/*
 * Runs the manager's sendFeedback on its own thread after a non-empty online result is delivered,
 * printing any exception.
 */
package com.bramedor.speech;

class RetryThread extends Thread
{
  final ResultHandler handler;

  RetryThread(ResultHandler handler)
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
