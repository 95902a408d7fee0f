/*
 * Runs the manager's sendFeedback on its own thread after an online result comes back empty,
 * printing any exception.
 */
package com.bramedor.speech;

class ReinitThread extends Thread
{
  final ResultHandler handler;

  ReinitThread(ResultHandler handler)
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
