/*
 * AsyncTask for the launch screen. Its background step does no work and returns null. On
 * completion it sends empty message 0 to FirstLaunchActivity.handler and logs that. doInBackground
 * and onPostExecute only delegate to loadInBackground and onResult.
 */
package com.bramedor.yy.novel.ui;

import android.os.AsyncTask;

import com.bramedor.yy.util.Logger;

class LaunchAsyncTask extends AsyncTask<Integer, Void, String> {

    final LaunchActivity activity;

    LaunchAsyncTask(LaunchActivity activity) {
        this.activity = activity;
    }

    protected String loadInBackground(Integer... params) {
        return null;
    }

    protected void onResult(String result) {
        super.onPostExecute(result);
        FirstLaunchActivity.handler.sendEmptyMessage(0);
        Logger.info("LaunchActivity", "sendEmptyMessage(0)");
    }

    @Override
    protected String doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
