/*
 * Prepares the offline pocket API while holding its lock, so other code synchronized on pocketApi
 * cannot interleave with it. Without resetEngine, it runs initAPI only when the API is not yet
 * inited and then runs initDecoder. With resetEngine, it always reruns both. modelReady ends true
 * only when every init it ran returned a non-negative value, and recording is then turned off.
 */
package com.bramedor.speech;

import java.util.HashSet;
import java.util.Set;

import com.bramedor.yy.util.Logger;

class SpeechInitTask implements Runnable
{
  final SogouSpeechManager manager;
  final boolean resetEngine;

  SpeechInitTask(SogouSpeechManager manager, boolean resetEngine)
  {
    this.manager = manager;
    this.resetEngine = resetEngine;
  }

  @Override
  public void run()
  {
    int i = 0;
    synchronized (this.manager.pocketApi)
    {
      if (!this.resetEngine)
      {
        if (!this.manager.pocketApi.APIInited())
        {
          Set keywords = new HashSet();
          // The keyword array is copied into a set, which drops duplicates, and is then nulled. A
          // later init therefore passes an empty set unless new keywords are stored.
          if (this.manager.serviceNameKeywords != null)
          {
            for (; i < this.manager.serviceNameKeywords.length; i++)
              keywords.add(this.manager.serviceNameKeywords[i]);
            this.manager.serviceNameKeywords = null;
          }
          this.manager.pocketApi.addPredefineNames(keywords, null, null, null);
          // If initAPI fails, the method returns before initDecoder, leaving modelReady false.
          if (this.manager.pocketApi.initAPI() < 0)
          {
            this.manager.modelReady = false;
            return;
          }
        }
        if (this.manager.pocketApi.initDecoder() < 0)
        {
          this.manager.modelReady = false;
        }
        else
        {
          this.manager.modelReady = true;
          this.manager.pocketApi.setRecord(false);
        }
      }
      else
      {
        Logger.info("SgUscManager", "reset");
        Set keywords = new HashSet();
        if (this.manager.serviceNameKeywords != null)
        {
          for (; i < this.manager.serviceNameKeywords.length; i++)
            keywords.add(this.manager.serviceNameKeywords[i]);
          this.manager.serviceNameKeywords = null;
        }
        this.manager.pocketApi.addPredefineNames(keywords, null, null, null);
        if (this.manager.pocketApi.initAPI() < 0)
        {
          this.manager.modelReady = false;
        }
        else if (this.manager.pocketApi.initDecoder() < 0)
        {
          this.manager.modelReady = false;
        }
        else
        {
          this.manager.modelReady = true;
          this.manager.pocketApi.setRecord(false);
        }
      }
    }
  }
}
