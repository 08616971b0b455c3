/*
 * Shows a titleless dialog with a transparent window background in which the user picks female,
 * male or other from a radio group. Picking a button maps its view id to an OnGenderPicked
 * constant and stores it in selectedItem. If a callback is set, the dialog passes the constant to
 * it and closes; with no callback the choice is only stored. setSelectedItem pushes a stored
 * constant back into the buttons through update.
 */
package com.renlano.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.renlano.R;
import com.renlano.databinding.DialogGenderPickerBinding;

import java.util.List;

public class ThimGenderPickDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {
    private OnGenderPicked onGenderPicked;
    /**
     * -1 matches no OnGenderPicked constant, so update checks no button until a value is set.
     */
    private int selectedItem = -1;

    private DialogGenderPickerBinding pickerBinding;

    public ThimGenderPickDialog(Context context) {
        super(context);
        initAlertDialog(context);
    }

    public ThimGenderPickDialog(Context context, int themeResId) {
        super(context, themeResId);
        initAlertDialog(context);
    }

    protected ThimGenderPickDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initAlertDialog(context);
    }

    private void initAlertDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickerBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_gender_picker, null, false);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(pickerBinding.getRoot());

        this.setCancelable(true);
        pickerBinding.genderGroup.setOnCheckedChangeListener(this);
        // The cancel view closes the dialog on the first touch event it gets, not on a finished
        // click; returning false still lets the view handle the touch.
        pickerBinding.dialogCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ThimGenderPickDialog.this.dismiss();
                return false;
            }
        });
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Checking a button makes the radio group fire onCheckedChanged, so with a callback set the
     * value is reported back and the dialog dismissed. Values outside 0 to 2 change nothing.
     */
    public void update() {
        switch (selectedItem) {
            case OnGenderPicked.FEMALE:
                pickerBinding.female.setChecked(true);
                break;
            case OnGenderPicked.MALE:
                pickerBinding.male.setChecked(true);
                break;
            case OnGenderPicked.OTHER:
                pickerBinding.other.setChecked(true);
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three buttons leaves selectedItem as it was, and the callback below
        // still receives that previous value.
        switch (checkedId) {
            case R.id.male:
                selectedItem = OnGenderPicked.MALE;
                break;
            case R.id.female:
                selectedItem = OnGenderPicked.FEMALE;
                break;
            case R.id.other:
                selectedItem = OnGenderPicked.OTHER;
                break;
        }
        if (onGenderPicked != null) {
            onGenderPicked.onGenderPicked(selectedItem);
            this.dismiss();
        }

    }


    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        // do nothing
    }

    public void setOnGenderPicked(OnGenderPicked onGenderPicked) {
        this.onGenderPicked = onGenderPicked;
    }

    /**
     * Called after setOnGenderPicked, this runs the callback and dismisses as update checks a
     * button; call it first to only preselect.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        update();
    }

    public interface OnGenderPicked {

        int FEMALE = 0;
        int MALE = 1;
        int OTHER = 2;

        void onGenderPicked(int selection);
    }

}
