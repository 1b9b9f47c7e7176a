/*
 * Asks the user to pick male or female in a non-cancelable dialog and returns the choice through
 * GenderCallback. The four-argument constructor inflates the layout, binds the views, preselects a
 * button from male_female and keeps selectedGender in step with the radio group. Pressing btn_2
 * dismisses the dialog and passes selectedGender to the callback.
 */
package com.ralritor.punchcard.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;

public class DialogSelectGender extends Dialog
{
    /**
     * Set only by the four-argument constructor by casting objectFragment, so that object must
     * implement GenderCallback or the cast throws ClassCastException.
     */
    private GenderCallback genderCallback;

    @BindView(R.id.radioGroup) RadioGroup radioGroup;
    @BindView(R.id.rbt_male) RadioButton rbtMale;
    @BindView(R.id.rbt_female) RadioButton rbtFemale;
    @BindView(R.id.btn_2) CustomButton btn2;

    /**
     * Holds the visible label of the checked button rather than an id, so the callback receives
     * whatever text the layout gives rbtMale or rbtFemale.
     */
    private String selectedGender;

    public DialogSelectGender(Context cx)
    {
        super(cx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DialogSelectGender(Context cx, String button_text_2, String male_female, Object objectFragment)
    {
        super(cx);
        this.genderCallback = (GenderCallback) objectFragment;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_gender);
        ButterKnife.bind(this, getWindow().getDecorView());

        btn2.setText(button_text_2);

        // set male as default
        rbtMale.setChecked(true);
        selectedGender = rbtMale.getText().toString();

        // look for user selected
        if ( male_female.equalsIgnoreCase("female"))
        {
            rbtFemale.setChecked(true);
            selectedGender = rbtFemale.getText().toString();
        }

        // radio button group listener
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = getWindow().getDecorView().findViewById(checkedId);
                selectedGender = radioButton.getText().toString();
            }
        });

        setCancelable(false);
    }

    @OnClick({R.id.btn_2}) public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_2:
                dismiss();
                genderCallback.onGenderSelect(selectedGender);
                break;
        }
    }

    public interface GenderCallback {
        void onGenderSelect(String gender);
    }
}
