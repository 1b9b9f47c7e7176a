/*
 * Lets the signed-in user edit their name, birthdate, gender and profile picture, starting from
 * the profile kept in SharedPreferencesUtil. onCreateView binds the views and calls init, which
 * fills the fields. onClick routes taps on the camera icon, birthday, gender and save label to a
 * picker dialog or to validation. Saving and picture uploads go through the Presenter, which
 * answers through showProgress, hideProgress, onSuccess and showDialog. The texts in the fields
 * also serve as state: while the words "Birthdate" or "Gender" are shown, that field counts as
 * unset.
 */
package com.ralritor.punchcard.main.settings;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.dialogs.DialogSelectGender;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ProfilePictureCallback;
import com.ralritor.punchcard.interfaces.SetProfilePictureCallback;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.views.CustomEdittext;
import com.ralritor.punchcard.views.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentEditProfile extends Fragment
        implements DialogSelectGender.GenderCallback, Callback, SetProfilePictureCallback {
    @BindView(R.id.img_profile_picture)
    CircleImageView imgProfilePicture;
    @BindView(R.id.img_camera)
    CircleImageView imgCamera;
    @BindView(R.id.et_name)
    CustomEdittext etName;
    @BindView(R.id.tv_birthday)
    CustomTextView tvBirthday;
    @BindView(R.id.tv_gender)
    CustomTextView tvGender;

    private View view;
    /**
     * sdf is the format shown in tvBirthday and sdfRaw the format stored in User. A date goes from
     * sdfRaw to sdf in init and back in the save branch, so each pattern must parse the other's
     * output. For example, 03/07/1990 is shown as "March 07, 1990" in an English locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
    private SimpleDateFormat sdfRaw = new SimpleDateFormat("MM/dd/yyyy");
    private DatePickerDialog datePickerDialog;
    /**
     * Seeds the date picker. init sets it to today and never to the stored birthdate, so the
     * picker opens on today or on the last picked date.
     */
    private Calendar dateSelected;

    private Presenter presenter;
    private DialogProgress pDialog;
    private MyApplication application;
    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * The profile read in init. The save branch edits this same object before sending it.
     */
    private User user;

    /**
     * Static hook assigned outside this class. The gallery and camera buttons call it, so it must
     * be set before the picture dialog is used.
     */
    public static ProfilePictureCallback profilePictureCallback;

    /**
     * The path Glide shows. It changes only in init and after a successful upload.
     */
    private String profilePicturePath;
    /**
     * Holds the picked path until the upload succeeds, then becomes profilePicturePath.
     */
    private String picturePathFromCallback;
    private SetProfilePictureCallback previousPictureCallback;
    private Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, view);
        // Registers this instance so MainActivity can hand the chosen picture path back through
        // setProfilePicture, until onDestroyView gives the previous receiver back.
        previousPictureCallback = MainActivity.setProfilePictureCallback;
        MainActivity.setProfilePictureCallback = this;
        // init fills the fields from the stored profile once per view, so edits not yet saved
        // stay while a picture is picked in the gallery or the camera.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        MainActivity.setProfilePictureCallback = previousPictureCallback;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows profilePicturePath in the round image. The default drawable appears when the path is
     * empty, while loading, and when the load fails.
     */
    private void setUpProfilePicture() {
        Glide.with(this)
                .load(!TextUtils.isEmpty(profilePicturePath) ? profilePicturePath : R.drawable.ic_profile_picture)
                .dontAnimate()
                .placeholder(R.drawable.ic_profile_picture)
                .dontAnimate()
                .error(R.drawable.ic_profile_picture)
                .into(imgProfilePicture);
    }

    private void init() {
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        application = (MyApplication) getActivity().getApplication();
        utils = new Utils(getContext());
        presenter = new PresenterImpl(this);

        user = sharedPreferencesUtil.getUserProfile();
        // A Facebook-linked account shows its Graph API picture and hides the camera icon, so its
        // picture cannot be changed here. Other accounts show the URL saved after their last
        // upload.
        if (TextUtils.isEmpty(user.getFacebookID())) {
            profilePicturePath = sharedPreferencesUtil.getProfilePictureUrl();
        } else {
            profilePicturePath = "https://graph.facebook.com/" + user.getFacebookID() + "/picture?type=large";
            imgCamera.setVisibility(View.INVISIBLE);
        }
        setUpProfilePicture();
        dateSelected = Calendar.getInstance();

        // An empty birthdate shows the word "Birthdate" in the placeholder colour, and the save
        // check looks for that same word. A stored date that sdfRaw cannot parse leaves the
        // layout's text unchanged.
        if (TextUtils.isEmpty(user.getBirthDate())) {
            tvBirthday.setText("Birthdate");
            tvBirthday.setTextColor(Color.parseColor("#eeeeee"));
        } else {
            try {
                Date d = sdfRaw.parse(user.getBirthDate());
                tvBirthday.setText(sdf.format(d));
                // Copies the name field's colours so that a filled value looks like normal input.
                tvBirthday.setTextColor(etName.getTextColors());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Same placeholder scheme as the birthday. The save check tests for the word "Gender", so
        // the two must match.
        if (TextUtils.isEmpty(user.getGender())) {
            tvGender.setText("Gender");
            tvGender.setTextColor(Color.parseColor("#eeeeee"));
        } else {
            tvGender.setText(user.getGender());
            tvGender.setTextColor(etName.getTextColors());
        }
        etName.setText(user.getFullName());
    }

    /**
     * Builds a new picker on each tap, opened at dateSelected. On confirm, the date goes back into
     * dateSelected at midnight and is shown in sdf form.
     */
    private void setDateTimeField() {
        Calendar newCalendar = dateSelected;
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it can be passed in as it is.
                dateSelected.set(year, monthOfYear, dayOfMonth, 0, 0);
                tvBirthday.setText(sdf.format(dateSelected.getTime()));
                tvBirthday.setTextColor(etName.getTextColors());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick({R.id.img_camera, R.id.tv_birthday, R.id.tv_gender, R.id.tv_profile_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_camera:
                showChangeProfilePicture();
                break;
            case R.id.tv_birthday:
                setDateTimeField();
                break;
            case R.id.tv_gender:
                // The current text is passed as the preselected value, and it may be the
                // placeholder "Gender". The choice comes back through onGenderSelect.
                DialogSelectGender dialogGender = new DialogSelectGender(getActivity(), "OK", tvGender.getText().toString(), this);
                dialogGender.show();
                break;
            case R.id.tv_profile_save:
                // Validation reads only the visible texts. A field is missing if the name is
                // empty, or if the birthday or gender still shows its placeholder word in any
                // letter case.
                Boolean hasError = false;
                String name_error = "Name";
                String bdate_error = "Birthdate";
                String gender_error = "Gender";
                List<String> errors = new ArrayList<>();

                if (TextUtils.isEmpty(etName.getText().toString())) {
                    errors.add(name_error);
                    hasError = true;
                }
                if (tvBirthday.getText().toString().equalsIgnoreCase("birthdate")) {
                    errors.add(bdate_error);
                    hasError = true;
                }
                if (tvGender.getText().toString().equalsIgnoreCase("gender")) {
                    errors.add(gender_error);
                    hasError = true;
                }

                Log.i("--onClick", hasError + " n " + etName.getText().toString() +
                        " b " + tvBirthday.getText().toString() + " g " + tvGender.getText().toString());

                if (!hasError) {
                    // u is the same object as user, so the cached profile object changes before
                    // the server answers.
                    User u = user;
                    u.setFullName(etName.getText().toString());
                    try {
                        // The shown text is parsed back with sdf and stored in sdfRaw form. If
                        // parsing fails, the old birthdate is kept and the update is still sent.
                        Date bday = sdf.parse(tvBirthday.getText().toString());
                        u.setBirthDate(sdfRaw.format(bday));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    u.setGender(tvGender.getText().toString());

                    // The presenter's answer arrives in onSuccess as a User.
                    presenter.updateProfile(getContext(), u);
                } else {
                    // Joins the missing fields as "A, B and C"
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String e : errors) {
                        // indexOf returns the first equal entry. The three labels differ, so it
                        // gives each one's own position. With all three missing this appends
                        // "Name", then ", Birthdate", then " and Gender".
                        if (errors.indexOf(e) == 0) stringBuilder.append(e);
                        else if (errors.indexOf(e) == errors.size() - 1) stringBuilder.append(" and " + e);
                        else stringBuilder.append(", " + e);
                    }
                    // Continuing that trace, " are required" is added, then every letter after the
                    // first is lowercased: "Name, birthdate and gender are required". A single
                    // missing field gives, for example, "Gender is required".
                    String message = stringBuilder.toString() + ((errors.size() > 1) ? " are required" : " is required");
                    message = message.substring(0, 1).toUpperCase() + message.substring(1, message.length()).toLowerCase();
                    showDialog(message);
                }
                break;
        }
    }

    @Override
    public void onGenderSelect(String gender) {
        tvGender.setText(gender);
        tvGender.setTextColor(etName.getTextColors());
    }

    @Override
    public void showProgress() {
        // Each call makes a new progress dialog, and hideProgress dismisses only the latest one.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onSuccess(Object object) {
        // A User means the profile save worked: it is cached, and tapping OK pops this screen. Any
        // other result is taken as the photo upload's answer, so the path kept in
        // setProfilePicture becomes the shown and saved picture.
        if (object instanceof User) {
            sharedPreferencesUtil.saveProfile((User) object);
            new DialogOneButton(getContext(), "You have successfully updated your profile!", new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().popBackStack();
                }
            }).show();
        } else {
            profilePicturePath = picturePathFromCallback;
            sharedPreferencesUtil.saveProfilePictureURL(picturePathFromCallback);
            setUpProfilePicture();
        }
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void updateView() {

    }

    /**
     * Builds a titleless, transparent, cancelable chooser. Its gallery and camera buttons each
     * close the dialog first and then hand off to the static profilePictureCallback. The picked
     * path comes back later through setProfilePicture.
     */
    private void showChangeProfilePicture() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_profile_picture);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView tvDialogHeader = (TextView) dialog.findViewById(R.id.tv_dialog_header);
        Button btnGallery = (Button) dialog.findViewById(R.id.btn_gallery);
        Button btnCamera = (Button) dialog.findViewById(R.id.btn_camera);
        ImageView imgDialogClose = (ImageView) dialog.findViewById(R.id.img_dialog_close);

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Tints the header with the app's default colour, the same colour used for the tabs on the
        // membership card screen.
        tvDialogHeader.setBackgroundColor(application.getDefaultColor());

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                profilePictureCallback.fromGallery();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                profilePictureCallback.fromCamera();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setProfilePicture(String path) {
        picturePathFromCallback = path;
        presenter.uploadCustomerPhoto(getContext(), user.getUserID(), utils.imageToBase64(path));
    }

    @Override
    public void onDestroy() {
        // presenter is set only in init, so the null check covers a fragment whose view was never
        // created.
        if (presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }
}
