/*
 * Contact selection callback bound to an index and a label. Cancelling reports the cancelled
 * operation for that index, and a selection hands the chosen list, the index and the label to the
 * main page.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.novel.ui.ContactSelectCallback;

import java.util.List;

class LoadCallback
    implements ContactSelectCallback
{

    LoadCallback(MainPage mainpage, int i, String s)
    {
        this.mainPage = mainpage;
        index = i;
        label = s;
    }

    @Override
    public void onCancel()
    {
        mainPage.showOperationCancelled(index);
    }

    @Override
    public void onSelected(List list)
    {
        mainPage.handleContactsAction(index, list, label);
    }

    final int index;
    final String label;
    final MainPage mainPage;
}
