/*
 * Click handler that hides the delete button of the given EditCancel and then empties its text
 * field.
 */
package com.bramedor.yy.ui.main;

import android.view.View;

class ClearTextClickListener
    implements android.view.View.OnClickListener
{

    ClearTextClickListener(EditCancel editcancel)
    {
        editCancel = editcancel;
    }

    @Override
    public void onClick(View view)
    {
        editCancel.hideDeleteButton();
        editCancel.editText.setText("");
    }

    final EditCancel editCancel;
}
