/*
 * Shows the user's membership card as two tabs: a QR code page and a card number page.
 * onCreateView tints the tabs with the app colour and asks the presenter for the stored user's
 * card. The pager and tabs are built only when onSuccess answers. The fragment also registers
 * itself as the static backtoSettings of both child page classes, so those pages can close this
 * whole screen. In onDestroy it clears those hooks if they still point to it.
 */
package com.ralritor.punchcard.main.settings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.BacktoSettings;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentMembershipCard extends Fragment implements Callback, BacktoSettings {
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.pager)
    ViewPager pager;

    private Presenter presenter;
    private DialogProgress pDialog;
    private MyApplication application;
    private SharedPreferencesUtil sharedPreferencesUtil;

    private View view;
    private MembershipCard membershipCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_membership_card, container, false);
        ButterKnife.bind(this, view);

        application = (MyApplication) getActivity().getApplication();
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        presenter = new PresenterImpl(this);

        tabs.setSelectedTabIndicatorColor(application.getDefaultColor());
        tabs.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_color_gray), application.getDefaultColor());
        // The pager stays empty until this request reaches onSuccess.
        presenter.getMembershipCard(getContext(), sharedPreferencesUtil.getUserProfile().getUserID());

        // Both child classes hold these as static fields, so the most recently created card screen
        // receives their back() calls.
        FragmentMyQRCode.backtoSettings = this;
        FragmentMyCardNumber.backtoSettings = this;
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // TextUtils.isEmpty is true for null as well, so both pages always receive a non-null
        // string and may receive an empty one.
        String qr = TextUtils.isEmpty(membershipCard.getQr()) ? "" : membershipCard.getQr();
        String cardNumber = TextUtils.isEmpty(membershipCard.getCardNumber()) ? "" : membershipCard.getCardNumber();
        // Page order is fixed: the QR code first, then the card number.
        adapter.addFragment(FragmentMyQRCode.newInstance(qr), getResources().getString(R.string.label_my_qr_code));
        adapter.addFragment(FragmentMyCardNumber.newInstance(cardNumber), getResources().getString(R.string.label_my_card_number));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onSuccess(Object object) {
        // A result that is not a MembershipCard still builds the tabs, from an empty card, so both
        // pages open blank.
        membershipCard = new MembershipCard();
        if (object instanceof MembershipCard) {
            membershipCard = (MembershipCard) object;
        }
        setupViewPager(pager);
        // setupWithViewPager takes its tab titles from the adapter's getPageTitle, so the adapter
        // must be set first.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void showProgress() {
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void back() {
        getFragmentManager().popBackStack();
    }

    /**
     * Keeps pages and titles in two parallel lists. addFragment appends to both, so one index
     * gives a page and its title.
     */
    class ViewPagerAdapter extends  FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.onDestroy();
        // The static hooks let go of this screen once it is gone.
        if (FragmentMyQRCode.backtoSettings == this) FragmentMyQRCode.backtoSettings = null;
        if (FragmentMyCardNumber.backtoSettings == this) FragmentMyCardNumber.backtoSettings = null;
        super.onDestroy();
    }
}
