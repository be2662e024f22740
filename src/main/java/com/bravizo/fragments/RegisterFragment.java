/*
 * Provides the registration screen: it reads the email, password and username fields, checks them
 * locally, and sends them with an optional avatar as a multipart create-account request. A picture
 * path comes back through onResult from a gallery pick or a camera capture. That picture is
 * previewed at reduced size and encoded to bytes by a background task, which stores them in
 * uploadedImg for the next register tap to read. On a valid response with code 0, the account
 * fields are written to shared preferences and the home fragment replaces this one. The fragment
 * also answers playback-popup callbacks to play a recorded audio file, ask for a description and
 * dispatch the file's bytes.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.TermsActivity;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PhotoHandling;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.UploadMultipart;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.LoginData;
import com.bravizo.request_response.PostCreateAccount;
import com.bravizo.request_response.PostCreateAccountResponse;
import com.bravizo.visualiser.VisualizerViewGraph;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;

public class RegisterFragment extends Fragment implements
                                            PlayBackPopupHelper.OnSendRequestListener,
                                            PopupDescription.OnAddDescrpListener,
                                            OnDispatchResponseListener,
                                            FileToArrayOfBytes.ConvertFiletoArrayListener,
                                            OnSocialSelectListener {

    /**
     * Static holder filled by newInstance; every caller shares this one object, so its instance
     * fields carry over between visits to the screen.
     */
    private static RegisterFragment fragment;
    private CircleImageView imgRegisterProfile;
    private TextView txtRegister, txtTerms;
    private EditText edtEmail, edtPassword, edtUserName;
    private DisplayImageOptions imageOptions, optn;
    private ImageView imgTapTip,imgRecordingToggle;
    private MediaPlayer mediaPlayer = null;
    VisualizerViewGraph visualizerView;
    AudioWiget audioWiget;
    /**
     * Encoded avatar bytes set by PostImageTask.onPostExecute; while this is null, callRegister
     * attaches no file to the request.
     */
    byte[] uploadedImg;
    /**
     * Path of the most recently chosen picture; an empty string means none, which onResult checks
     * before previewing.
     */
    String picturePath = "";
    Tracker mTracker;
    /**
     * Creates the fragment only while the static field is null and returns that same object on
     * every later call.
     */
    public static RegisterFragment newInstance() {
        if (null == fragment) {
            fragment = new RegisterFragment();
        }
        return fragment;
    }

    /**
     * On this screen the recording toggle does not record; it only shows a popup asking the user
     * to log in or register.
     */
    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GeneralPopupHelper.showGeneralPopup(getActivity(), v,"Please login/register to post audio dispatch");
        }
    };

    /**
     * Checks connectivity first, then validates email, password and username in that order,
     * showing a toast for the first failure only. For example, a valid email with an empty
     * password and an empty username shows only the password toast. When all three pass, the
     * current uploadedImg is passed along, null or not.
     */
    View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utility.isNetworkAvailable(getActivity())) {
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), txtRegister,getString(R.string.conn_failed),getString(R.string.check_connection));
                return;
            }
            Utility.hideKeyBoard(getActivity());
            final String email = edtEmail.getText().toString().trim();
            String password = edtPassword.getText().toString().trim();
            String userName = edtUserName.getText().toString().trim();

            if (!Utility.isValidEmail(email)) {
                Toast.makeText(getActivity(), getString(R.string.please_e_a_v_email), Toast.LENGTH_SHORT).show();
            } else if (password.length() < 1) {
                Toast.makeText(getActivity(), "Please enter a valid password", Toast.LENGTH_SHORT).show();
            } else if (userName.length() < 1) {
                Toast.makeText(getActivity(), "Please enter a valid username", Toast.LENGTH_SHORT).show();
            } else {
                callRegister(email,password,userName,uploadedImg);
            }

        }
    };

    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Offers a choice between taking a photo and picking one, anchored to the profile
            // image.
            PhotoHandling.showTakePhotoOrChoosePopup(getActivity(),imgRegisterProfile);
        }
    };

    View.OnClickListener termsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utility.isNetworkAvailable(getActivity())) {
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), txtRegister,getString(R.string.conn_failed),getString(R.string.check_connection));
                return;
            }
            Intent intent = new Intent(getActivity(),TermsActivity.class);
            intent.putExtra("title", "Terms & Conditions");
            intent.putExtra("url", "http://dailyfeed.example/terms-of-use/");
            startActivity(intent);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_register, null);
        ((HomeActivity) getActivity()).setTitleTextAndIcon("Register", R.drawable.ic_top_home);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtPassword = (EditText) view.findViewById(R.id.edtPassword);
        edtUserName = (EditText) view.findViewById(R.id.edtUserName);
        imgRegisterProfile = (CircleImageView
                ) view.findViewById(R.id.imgRegisterProfile);
        txtRegister = (TextView) view.findViewById(R.id.txtSignUp);
        txtTerms = (TextView) view.findViewById(R.id.txtTerms);
        txtTerms.setOnClickListener(termsClick);
        txtRegister.setOnClickListener(registerClick);
        imgTapTip = (ImageView)view.findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView)view.findViewById(R.id.imgRecordingToggle);
        imgRecordingToggle.setOnClickListener(audioClick);
        visualizerView = (VisualizerViewGraph) view.findViewById(R.id.visualizerView);

        imgRegisterProfile.setOnClickListener(profileClick);
        FontHelper.applyFont(getActivity(), view, FontHelper.FontType.FONT1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen view named "Register" is sent on every resume, so each return to the screen
        // counts again.
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Register");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // 301: picked from gallery, 302: taken with camera
    public void onResult(int requestCode, int resultCode, Intent data) {
        // For a gallery pick, the content Uri is resolved to a file path by querying the
        // MediaStore DATA column and reading the first row.
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
            }
        }

        // For a camera capture the Intent data is not used; the path comes from PhotoHandling's
        // static fileUri instead.
        if (requestCode == 302 && resultCode == Activity.RESULT_OK) {
            if (null != PhotoHandling.fileUri) {
                picturePath = PhotoHandling.fileUri.getPath();
            }
        }

        // This check runs for any request code whenever picturePath is non-empty. The picture is
        // then previewed decoded to about 200x200 and encoded again in the background.
        if(!picturePath.equalsIgnoreCase("")) {
            imgRegisterProfile.setImageBitmap(Utility.decodeSampledBitmapFromFile(picturePath, 200, 200));
            new PostImageTask().execute(picturePath);
        }
    }

    /**
     * Builds the request, storing the username as first name, and attaches the avatar under
     * "user_avatar_image" only when bytes exist. It shows a progress indicator and runs the
     * upload; the listener stops the progress before inspecting the response.
     */
    private void callRegister(final String email,String password,String userName,byte image[]) {
        PostCreateAccount request = new PostCreateAccount();
        request.setuser_email(email);
        request.setuser_password(password);
        request.setuser_first_name(userName);
        if ( image!=null ) {
            request.addFile("user_avatar_image", image);
        }

        Progresss.start(getActivity());
        UploadMultipart multipart = new UploadMultipart(request,"UserAvatarImage",new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                response.getData();
                if (response.isValid()) {
                    PostCreateAccountResponse reg = (PostCreateAccountResponse) response;
                    LoginData data = reg.getRegisterData();
                    if(data != null){
                        // Only code 0 leads to saving and navigation; a valid response carrying
                        // any other code, or no register data, produces no visible result.
                        if(data.getCode() == 0){
                            saveRegisterData(email,data);

                        }
                    }
                } else {
                    // On an invalid response, the error message from the response's register data
                    // is shown in a popup anchored to the register button.
                    PostCreateAccountResponse accountResponse = (PostCreateAccountResponse)response;
                    if(accountResponse != null){
                        GeneralPopupHelper.showGeneralPopup(getActivity(), txtRegister,accountResponse.getRegisterData().getErrorMessage());
                    }
                }
            }
        });
        multipart.execute();


    }
    /**
     * Saves the identity fields and the auth key under fixed preference keys, with the email taken
     * from the form. It then replaces content_frame with HomeFragment without adding to the back
     * stack, so Back does not return to this screen.
     */
    private void saveRegisterData(String email,LoginData data) {
            MySharedPrefs.savePreferences("user_id", data.getUser_id());
            MySharedPrefs.savePreferences("user_first_name", data.getUser_first_name());
            MySharedPrefs.savePreferences("user_last_name", data.getUser_last_name());
            MySharedPrefs.savePreferences("user_avatar_image", data.getUser_avatar_image());
            MySharedPrefs.savePreferences("user_thumb_image", data.getThumbImageUrl());
            MySharedPrefs.savePreferences("user_account_type", data.getUser_account_type());
            MySharedPrefs.savePreferences("x_auth_key", data.getxAuthKey());
            MySharedPrefs.savePreferences("user_email", email);
            HomeFragment homeFragment = HomeFragment.newInstance();
                getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, homeFragment)
                    .commit();
    }

    @Override
    public void onSendRequest() {
        // The description popup is reached only when the network is available; otherwise a
        // not-connected popup is shown with no anchor view.
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
            return;
        } else {
            // This fragment is passed twice; it implements the description callback, onDescAdded,
            // which continues the dispatch.
            PopupDescription.showDescriptionPopup(getActivity(), RegisterFragment.this, RegisterFragment.this);
        }
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    /**
     * Plays the recording stored under AudioWiget's output directory and file name. Each call
     * creates a new MediaPlayer and keeps it in mediaPlayer so that onCancelRequest can stop it.
     */
    public void playAudio() {
        String filePath = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            PlayBackPopupHelper.setPlayBackBg();
            return;
        }
        // Reached only when setDataSource and prepare succeeded; the catches put the play button
        // back and return.
        mediaPlayer.start();
        // Play, send and cancel stay disabled during playback and are enabled again only by the
        // completion listener below.
        PlayBackPopupHelper.imgPlay.setEnabled(false);
        PlayBackPopupHelper.imgSend.setEnabled(false);
        PlayBackPopupHelper.imgCancel.setEnabled(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PlayBackPopupHelper.setPlayBackBg();
                PlayBackPopupHelper.imgPlay.setEnabled(true);
                PlayBackPopupHelper.imgSend.setEnabled(true);
                PlayBackPopupHelper.imgCancel.setEnabled(true);
            }
        });
    }

    @Override
    public void onDescAdded(String desc) {
        // The converter is given this fragment as its listener along with the description, and
        // convertFiletoArray later receives the bytes with that same description.
        FileToArrayOfBytes fileToArrayOfBytes = new FileToArrayOfBytes(getActivity(), new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName), RegisterFragment.this, desc);
        fileToArrayOfBytes.execute("");
    }

    @Override
    public void onDispatch() {
        // Reached as the dispatch listener after DispatchApiHelper reports that the audio was
        // sent.
        Toast.makeText(getActivity(), "Audio Sent Successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelRequest() {
        // Stops only a player that exists and is currently playing; the player is not released
        // here.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    @Override
    public void onSocialSelected(boolean facebook, boolean twitter) {

    }

    @Override
    public void convertFiletoArray(byte[] bytes, String desc) {
        // Sends the audio bytes with the description and the type label "Audio", with this
        // fragment as the listener that receives onDispatch.
        DispatchApiHelper.callDispatchApi(getActivity(), RegisterFragment.this, bytes, desc, "Audio");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the chosen path and image because newInstance hands back the same static instance,
        // and they would otherwise survive into the next registration screen.
        picturePath="";
        uploadedImg = null;
    }

    /**
     * Encodes the chosen picture in doInBackground, which AsyncTask runs off the UI thread,
     * passing 400 and 600 to the converter. A progress indicator stays up from onPreExecute until
     * onPostExecute.
     */
    class PostImageTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progresss.start(getActivity());
        }

        @Override
        protected byte[] doInBackground(String... params) {
            return Utility.convertImageToByteArray(params[0], 400, 600);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            Progresss.stop();
            // Until this assignment runs, a register tap sends whatever uploadedImg held before,
            // which may be null.
            uploadedImg = result;
            super.onPostExecute(result);
        }
    }
}
