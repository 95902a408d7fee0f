/*
 * Runs the manager's sendFeedback on its own thread when an offline result is empty or judged
 * unreliable, printing any exception.
 */
package com.bramedor.speech;

class FinishThread extends Thread
{
  final ResultHandler handler;

  FinishThread(ResultHandler handler)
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
