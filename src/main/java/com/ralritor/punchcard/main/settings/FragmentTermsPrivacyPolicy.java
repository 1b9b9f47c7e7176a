/*
 * Lists three legal documents inside the settings screen. Each click sets FragmentSettings' static
 * backStackTitle and then passes a FragmentAbout page to the parent fragment through
 * AddFragmentToFragment, so the page lands on the settings child back stack. There the parent's
 * listener shows the title in the toolbar. When the user goes back to this list, that listener
 * restores the list's own title.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.interfaces.AddFragmentToFragment;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

public class FragmentTermsPrivacyPolicy extends Fragment {

    private SharedPreferencesUtil sharedPreferencesUtil;
    private MyApplication application;

    public static FragmentManager fragmentManager;

    private FragmentCallbacks fragmentCallbacks;

    /**
     * The parent callback is not kept: pages open through the parent fragment. This sets the title
     * before the transaction so the back stack listener shows it.
     */
    public static FragmentTermsPrivacyPolicy newInstance(AddFragmentToFragment _addFragmentToFragment){

        FragmentTermsPrivacyPolicy fragment = new FragmentTermsPrivacyPolicy();

        FragmentSettings.backStackTitle = "TERMS AND PRIVACY POLICY";

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terms_privacy_policy, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick({R.id.tv_terms_and_conditions, R.id.tv_terms_of_use, R.id.tv_privacy_policy})
    public void onClick(View view){

        Fragment fragment = null;

        switch (view.getId()){

            // Each case writes the title before the page is added, because the parent's back stack
            // listener reads it only after the transaction commits.
            case R.id.tv_terms_and_conditions:
                FragmentSettings.backStackTitle = "TERMS AND CONDITIONS";
                fragment = FragmentAbout.newInstance(0);
                break;

            case R.id.tv_terms_of_use:
                FragmentSettings.backStackTitle = "TERMS OF USE";
                fragment = FragmentAbout.newInstance(1);
                break;

            case R.id.tv_privacy_policy:
                FragmentSettings.backStackTitle = "PRIVACY POLICY";
                fragment = FragmentAbout.newInstance(2);
                break;
        }

        if(fragment != null){

            // The parent is the settings screen that added this list, also when the system has
            // restored both without newInstance.
            ((AddFragmentToFragment) getParentFragment()).addFragment(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Any host other than MainActivity makes this cast throw ClassCastException.
        fragmentCallbacks = (MainActivity) context;
    }
}
