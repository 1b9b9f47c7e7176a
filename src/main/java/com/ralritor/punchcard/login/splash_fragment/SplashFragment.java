/*
 * Shows the splash screen with a logo and background loaded from saved preferences and offers
 * three ways in: email log-in, sign-up, and Facebook log-in. The buttons swap in LoginFragment,
 * SignUpFragment or an about page through MyApplication.changeFragment. A Facebook login fetches
 * the user's id, name and email from the Graph API, signs out of Facebook again, and hands the id
 * to the presenter; onSuccess then either opens sign-up prefilled with that data or saves the
 * profile and starts MainActivity. init runs on every onResume and creates the application
 * reference, preferences and presenter that onClick and onSuccess rely on.
 */
package com.ralritor.punchcard.login.splash_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.apireturn.FacebookResponse;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ToolbarCallback;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.login.login_fragment.LoginFragment;
import com.ralritor.punchcard.login.login_fragment.Presenter;
import com.ralritor.punchcard.login.login_fragment.PresenterImpl;
import com.ralritor.punchcard.login.sign_up_fragment.SignUpFragment;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.settings.FragmentAbout;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash Page
 * Log-in & Sign-up screen
 */

public class SplashFragment extends Fragment implements Callback {

    private View view;
    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.login_button)
    LoginButton loginButton;
    @BindView(R.id.btn_log_in)
    CustomButton btnLogIn;
    @BindView(R.id.btn_sign_up)
    CustomButton btnSignUp;
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    /**
     * application, sharedPreferencesUtil and presenter are only set in init, so they are null
     * until the first onResume.
     */
    private MyApplication application;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Replaced by a new dialog on each showProgress call.
     */
    private DialogProgress pDialog;
    /**
     * Must exist before the login button's callback is registered, and must receive this
     * fragment's activity results for that callback to fire.
     */
    private CallbackManager callbackManager;

    private Presenter presenter;
    /**
     * Filled in by the Graph request callback and read back in onSuccess to prefill sign-up.
     */
    private FacebookResponse facebookResponse;
    /**
     * Set in onAttach; used by the img_rush click to show the toolbar.
     */
    private ToolbarCallback toolbarCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash, container, false);
        ButterKnife.bind(this, view);

        callbackManager = CallbackManager.Factory.create();

        loginButton = (LoginButton) view.findViewById(R.id.login_button);

        // The email permission is what allows the Graph request below to return an email field.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // If using in a fragment
        loginButton.setFragment(this);

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("--onSuccess", loginResult.toString());

                loginResult.getAccessToken();
                String userId = loginResult.getAccessToken().getUserId();
                Bundle params = new Bundle();
                params.putString("fields", "name,email");
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject me,
                                    GraphResponse response) {
                                // The Facebook session is ended as soon as the profile arrives;
                                // the app's own login continues with the Facebook id alone.
                                LoginManager.getInstance().logOut();
                                facebookResponse = new FacebookResponse();
                                Gson gson = new Gson();
                                JSONObject object = response.getJSONObject();
                                // If a field such as email is absent, getString throws, the later
                                // setters are skipped and those values stay unset, yet the login
                                // call below still runs with whatever id was stored.
                                try {
                                    facebookResponse.setFaceBookID(object.getString("id"));
                                    facebookResponse.setFullName(object.getString("name"));
                                    facebookResponse.setEmail(object.getString("email"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Email and password are null, so the presenter is identified only
                                // by the Facebook id; it was created in init with this fragment as
                                // its callback.
                                presenter.customerLogin(getContext(), null, null, facebookResponse.getFaceBookID());
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,link");
                // Only the name and email fields in params are sent with the request.
                request.setParameters(params);
                // Runs in the background; onCompleted above is called once the response is ready.
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged, and the user stays on this screen.
                Log.i("--onCancel", "cancel");

            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("--onError", exception.getMessage().toString());
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so the presenter is recreated and both images reload each time
        // the fragment comes back.
        init();

    }

    /**
     * Log-in and sign-up push a new fragment tagged with its class's simple name, while img_rush
     * shows the toolbar titled RUSH and opens FragmentAbout.newInstance(3) tagged "3".
     */
    @OnClick({R.id.btn_log_in, R.id.img_rush, R.id.btn_sign_up})
    public void onClick(View view) {
        // Stays null for img_rush, which does its own navigation, so the shared changeFragment
        // call at the end is skipped.
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.btn_log_in:
                fragment = new LoginFragment();
                break;

            case R.id.btn_sign_up:
                fragment = new SignUpFragment();
                break;

            case R.id.img_rush:
                toolbarCallback.setTitle("RUSH");
                toolbarCallback.show();
                application.changeFragment(FragmentAbout.newInstance(3), true, "3");
                break;
        }

        if (fragment != null) {
            application.changeFragment(fragment, true, fragment.getClass().getSimpleName());
        }
    }

    private void init() {

        // Depends on getActivity() being non-null, which holds while the fragment is resumed.
        application = (MyApplication) getActivity().getApplication();
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        presenter = new PresenterImpl(this);

        // Both images load asynchronously from URLs saved in preferences.
        Glide.with(getContext())
                .load(sharedPreferencesUtil.getLogoURL())
                .into(imgLogo);

        Glide.with(getContext())
                .load(sharedPreferencesUtil.getBackgroundURL())
                .into(imgBackground);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the Facebook login callback registered in onCreateView is
        // invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress() {
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        // Assumes showProgress ran first and set pDialog.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onSuccess(Object object) {
        // A null result means no account matches the Facebook id, so sign-up opens prefilled with
        // the Facebook name, email and id.
        if (object == null) {
            application.changeFragment(SignUpFragment.newInstance(facebookResponse.getFullName(), facebookResponse.getEmail(), facebookResponse.getFaceBookID()), true, SplashFragment.this.getClass().getSimpleName());
        } else {
            User user = (User) object;
            // A user who exists but has no verified mobile number is sent to sign-up the same way.
            if (!user.getMobileVerified()) {
                application.changeFragment(SignUpFragment.newInstance(facebookResponse.getFullName(), facebookResponse.getEmail(), facebookResponse.getFaceBookID()), true, SplashFragment.this.getClass().getSimpleName());
            } else {
                // Profile and photo URL are saved before MainActivity starts, and finish() closes
                // the login activity so Back does not return to it.
                sharedPreferencesUtil.saveProfile(user);
                sharedPreferencesUtil.saveProfilePictureURL(user.getPhoto());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void showDialog(String message) {
        // Shows the message in a single-button dialog.
        new DialogOneButton(getContext(), message).show();
    }

    @Override
    public void onDestroy() {
        // presenter is null if the fragment was destroyed before ever resuming.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LoginActivity; any other context makes this cast throw
        // ClassCastException.
        toolbarCallback = (LoginActivity) context;
    }
}
