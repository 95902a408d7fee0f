/*
 * Runs the manager's sendFeedback on its own thread after a reliable offline result is delivered,
 * printing any exception.
 */
package com.bramedor.speech;

class ShutdownThread extends Thread
{
  final ResultHandler handler;

  ShutdownThread(ResultHandler handler)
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
