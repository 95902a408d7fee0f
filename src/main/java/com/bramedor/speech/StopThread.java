/*
 * Runs the manager's sendFeedback on its own thread after an offline recognition error, printing
 * any exception.
 */
package com.bramedor.speech;

class StopThread extends Thread
{
  final ResultHandler handler;

  StopThread(ResultHandler handler)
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
