/*
 * Drives the sign-in screen: it wires the email and password fields, the forgot-password and
 * register links and a Facebook login button, then sends each request through ServiceManager and
 * handles its reply in a listener. A successful email or Facebook login ends in saveLoginData,
 * which stores the returned profile and auth key in MySharedPrefs and swaps the content frame to
 * HomeFragment. Facebook login runs in two steps: the button callback or an already valid token
 * starts a Graph "me" request, whose fields feed loginFbApi. The fragment also serves audio-popup
 * callbacks, playing the recorded file, converting it to bytes and passing them to the dispatch
 * API. myContext is set in onAttach and used by the handlers, so they rely on the fragment being
 * attached.
 */
package com.bravizo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.ForgotData;
import com.bravizo.request_response.LoginData;
import com.bravizo.request_response.PostFBLogin;
import com.bravizo.request_response.PostFBLoginResponse;
import com.bravizo.request_response.PostForgetPassword;
import com.bravizo.request_response.PostForgetPasswordResponse;
import com.bravizo.request_response.PostLogin;
import com.bravizo.request_response.PostLoginResponse;
import com.bravizo.visualiser.VisualizerViewGraph;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONObject;

/**
 * 
 * The login screen is show here and this class handles the GUI and
 * API calling task
 *
 */
public class LoginFragment extends Fragment implements PlayBackPopupHelper.OnSendRequestListener,PopupDescription.OnAddDescrpListener,OnDispatchResponseListener,FileToArrayOfBytes.ConvertFiletoArrayListener,OnSocialSelectListener
{
	/**
	 * Shared across calls to newInstance; nothing in this class resets it to null, so the same
	 * fragment object is handed out each time, together with whatever view fields it last held.
	 */
	private static LoginFragment fragment=null;
	EditText edtEmail,edtPassword;
	/**
	 *  A singleton method will return the same object/instance of class.
	 *  
	 * @return LoginFragment
	 */
	public static LoginFragment newInstance()
	{
		// Creates the instance only on the first call; every later call returns that same object.
		if(fragment==null)
			fragment=new LoginFragment();
		return fragment;
	}
	TextView txtSignIn,txtRegister,txtForgotPassword;
	private ImageView imgRecordingToggle;
	private ImageView imgTapTip;
	AudioWiget audioWiget;
	private Context myContext;
	VisualizerViewGraph visualizerView;
	private SocialAuthAdapter adapter;
	Tracker mTracker;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		// Inflating with a null parent means the layout root's layout parameters are not resolved
		// against a container; the fragment system attaches the returned view afterwards.
		View view= inflater.inflate(R.layout.fragment_login,null);

		((HomeActivity)myContext).setTitleTextAndIcon("Sign In",R.drawable.ic_top_home);

		edtEmail=(EditText)view.findViewById(R.id.edtEmail);
		edtPassword=(EditText)view.findViewById(R.id.edtPassword);
		
		txtSignIn=(TextView)view.findViewById(R.id.txtSignIn);
		txtRegister=(TextView)view.findViewById(R.id.txtSignUp);
		txtForgotPassword=(TextView)view.findViewById(R.id.txtForgotPassword);
		
		imgRecordingToggle=(ImageView)view.findViewById(R.id.imgRecordingToggle);
		imgTapTip=(ImageView)view.findViewById(R.id.imgTapTip);
		visualizerView=(VisualizerViewGraph)view.findViewById(R.id.visualizerView);
		
		// The listeners are fields initialized when the fragment is constructed, so they already
		// exist when onCreateView runs.
		txtSignIn.setOnClickListener(signInClick);
		txtRegister.setOnClickListener(createClick);
		txtForgotPassword.setOnClickListener(forgetPassClick);
		
		imgRecordingToggle.setOnClickListener(audioClick);
		
		// Must run after inflation because it looks up login_button in this same view; it may
		// start a Graph request at once if a valid token is already cached.
		setupFBLogin(view);
		
		FontHelper.applyFont(myContext, view, FontHelper.FontType.FONT1);
		
		return view;
	}

	/*
	 * This method generate the key hash for social login
	 */
	private void generateKeyHash() 
	{
	    try
	    {
	        // Signatures are read for a fixed package name, not the context's own package; a
	        // NameNotFoundException is only printed and nothing is logged.
	        PackageInfo info = myContext.getPackageManager().getPackageInfo("com.THENEWSJUNKIE", PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) 
	        {
	            // A fresh "SHA" digest per signature, so each logged value covers exactly one
	            // certificate; Base64.DEFAULT ends the logged string with a newline.
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	    	e.printStackTrace();
	    } 
	    catch (NoSuchAlgorithmException e) 
	    {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Created in setupFBLogin; onActivityResult forwards results to it, so it has to exist before
	 * the login activity returns.
	 */
	CallbackManager callbackManager;
	private static final String EMAIL = "email";
	LoginButton loginButton;
	
	/*
	 * This method setup the Facebook social login API
	 */
	private void setupFBLogin(View view)
	{
		// An unexpired token from an earlier session triggers the profile fetch straight away,
		// before the button is even configured.
		if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) 
		{
			getUserProfile(AccessToken.getCurrentAccessToken());
		}
		
		callbackManager = CallbackManager.Factory.create();

		loginButton=(LoginButton)view.findViewById(R.id.login_button);
		// Registering the fragment lets the SDK deliver its result to this fragment's
		// onActivityResult, which hands it on to callbackManager.
		loginButton.setFragment(this);

		loginButton.setReadPermissions(Arrays.asList(EMAIL,"public_profile"));
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
		  @Override
		  public void onSuccess(LoginResult loginResult)
		  {
		      Toast.makeText(myContext, "Login Success", Toast.LENGTH_LONG).show();
			// The success path reads the current token again rather than using loginResult; when
			// no valid token is present, only the toast appears.
			if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) 
			{
				getUserProfile(AccessToken.getCurrentAccessToken());
			}
		  }

		  @Override
		  public void onCancel()
		  {
			  Toast.makeText(myContext, "Login Cancelled", Toast.LENGTH_LONG).show();

		  }

		  @Override
		  public void onError(FacebookException exception)
		  {
			  System.out.print(exception.getMessage());
			  Toast.makeText(myContext, "Login Error "+exception.getMessage(), Toast.LENGTH_LONG).show();
		  }
		});
	}
	
	/*
	 * This method calls when this screen resumes, it clears the
	 * EditText fields for a fresh login and reports the screen view
	 */
	@Override
	public void onResume() 
	{
		// The null checks cover a resume before onCreateView has set the fields; the text is
		// cleared before super.onResume runs.
		if(edtEmail!=null)
			edtEmail.setText("");
		
		if(edtPassword!=null)
			edtPassword.setText("");
		
		super.onResume();
		
		// The tracker is fetched on every resume, so each return to this screen sends one more
		// screen-view hit named Login.
		mTracker = MyApplication.tracker();
		mTracker.setScreenName("Login");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * This click checks the entered email and requests a password reset mail
	 */
	View.OnClickListener forgetPassClick=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			// Checks run in order: keyboard hidden, then network, then email format; with no
			// connection the email field is never read.
			Utility.hideKeyBoard(myContext);
			if(!Utility.isNetworkAvailable(myContext))
			{
				NotConnectedPopupHelper.showGeneralPopup(myContext, txtForgotPassword, getString(R.string.conn_failed), getString(R.string.check_connection));
				return;
			}
			String email=edtEmail.getText().toString().trim();

			if(!Utility.isValidEmail(email))
			{
				// The invalid-email popup is anchored to the sign-in text rather than the forgot
				// link.
				GeneralPopupHelper.showGeneralPopup(myContext,txtSignIn,getString(R.string.please_e_a_v_email));
			}
			else
			{
				callForgetPassword(email);
			}
		}
	};
	/**
	 * This method checks the user email and password is correct and available
	 */
	View.OnClickListener signInClick=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			Utility.hideKeyBoard(myContext);
			if(!Utility.isNetworkAvailable(myContext))
			{
				NotConnectedPopupHelper.showGeneralPopup(myContext, txtSignIn, getString(R.string.conn_failed), getString(R.string.check_connection));
				return;
			}
			String email=edtEmail.getText().toString().trim();
			// The password is trimmed too, so leading or trailing spaces are never sent and an
			// entry of only spaces counts as empty.
			String password=edtPassword.getText().toString().trim();

			if(!Utility.isValidEmail(email))
			{
				GeneralPopupHelper.showGeneralPopup(myContext,txtSignIn,getString(R.string.please_e_a_v_email));
			}
			else if(password.length()<=0)
			{
				// Reached only with a valid email; since length cannot be negative, this branch
				// means the trimmed password is empty.
				GeneralPopupHelper.showGeneralPopup(myContext,txtSignIn,"Please enter a password");
			}
			else
			{
				callLoginApi(email,password);
			}
		}
	};
	
	/**
	 * This method will show the registration screen
	 */
	View.OnClickListener createClick=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// A running recording is stopped and the flag cleared before leaving, so it does not
			// carry on behind the register screen.
			if(MyApplication.getisRecording())
			{
				AudioWiget.getAudioWiget(null, null, null).stopRecording();
				MyApplication.setisRecording(false);
			}	
			
			HomeNavFragment.newInstance().whichFragment=10;
			RegisterFragment fragment=RegisterFragment.newInstance();
			// getFragmentManager returns null once the fragment is detached; the click then does
			// nothing beyond stopping the recording.
			if (getFragmentManager() != null) 
			{
				getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
			
		}
	};
	
	/*
	 * This method calls the Login API to check user name and password is availabel on server or not
	 */
	private void callLoginApi(String email, String password) 
	{
		PostLogin postLogin=new PostLogin();
		postLogin.setuser_email(email);
		postLogin.setuser_password(password);
		
		// The progress indicator started here is stopped first thing in onComplete, on both valid
		// and invalid responses.
		Progresss.start(myContext);
		ServiceManager.instance().enqueue(postLogin, new ServiceManager.ServiceListener() 
		{
			
			@Override
			public void onComplete(Response response) 
			{
				Progresss.stop();
				// A valid response still needs code 0 to succeed; any other code, or a null
				// LoginData, leaves the user on this screen with no message.
				if(response.isValid())
				{
					LoginData loginData=((PostLoginResponse)response).getLoginData();
					if(loginData!=null)
					{
						if(loginData.getCode()==0)
						{
							saveLoginData(email,loginData);
							
							// Tags the push-notification user with the server's user id after the
							// preferences have been saved.
							OneSignal.sendTag("UserId", loginData.getUser_id());
						}
					}
				}
				else
				{
					// On an invalid response the same response class is cast to read the server's
					// error message, which is shown only if LoginData came back.
					LoginData loginData=((PostLoginResponse)response).getLoginData();
					if(loginData!=null)
					{
						GeneralPopupHelper.showGeneralPopup(myContext,txtSignIn,loginData.getErrorMessage());
					}
				}
				
			}
		});
	}
	
	/*
	 * This method calls when use press the "Forget Password" TextButton and a mail to user
	 * would be sent to user email Id
	 */
	private void callForgetPassword(String email) 
	{
		PostForgetPassword postForgetPassword=new PostForgetPassword();
		postForgetPassword.setuser_email(email);
	
		Progresss.start(myContext);
		ServiceManager.instance().enqueue(postForgetPassword, new ServiceManager.ServiceListener() 
		{
			@Override
			public void onComplete(Response response) 
			{
				Progresss.stop();
				if(response.isValid())
				{
					ForgotData forgotData=((PostForgetPasswordResponse)response).getForgotData();
					// A mail status longer than two characters counts as sent; for example, a
					// two-character status falls to the else branch and shows the server message
					// instead.
					if(forgotData.getMailStatus().length()>2)
					{
						GeneralPopupHelper.showGeneralPopup(myContext, txtForgotPassword, getString(R.string.email_sent));
					}
					else
					{
						GeneralPopupHelper.showGeneralPopup(myContext, txtForgotPassword, forgotData.getMessage());
					}

				}
				else
				{
					// Failure path: the server message is shown only when ForgotData is present,
					// otherwise the progress indicator just disappears.
					ForgotData forgotData=((PostForgetPasswordResponse)response).getForgotData();
					if(forgotData!=null)
					{
						GeneralPopupHelper.showGeneralPopup(myContext,txtForgotPassword,forgotData.getMessage());
					}
				}
			}
		});
	}
	
	/*
	 * This method saves the user information available to MySharedPrefs fiel for 
	 * showing data to home EditProfileFragment and also redirect user to home
	 */
	private void saveLoginData(String userEmail,LoginData loginData)
	{
		// The email stored comes from the caller's argument, not from the server reply.
		MySharedPrefs.savePreferences("user_email",userEmail);
		MySharedPrefs.savePreferences("user_id",loginData.getUser_id());
		MySharedPrefs.savePreferences("user_first_name",loginData.getUser_first_name());
		MySharedPrefs.savePreferences("user_last_name",loginData.getUser_last_name());

		// An image value is stored only when longer than six characters; a relative path such as
		// avatar/a.png (12 characters) gets the fixed backend base prefixed, while a value
		// starting with http is kept as given.
		if(loginData.getUser_avatar_image()!=null && loginData.getUser_avatar_image().length()>6)
		{
			if(!loginData.getUser_avatar_image().startsWith("http") && !loginData.getUser_avatar_image().startsWith("https"))
			{
				MySharedPrefs.savePreferences("user_avatar_image","https://app-backend.example/api/v6/"+loginData.getUser_avatar_image());
			}
			else
			{
				MySharedPrefs.savePreferences("user_avatar_image",loginData.getUser_avatar_image());
			}
		}
		
		// Same rule for the thumbnail under user_thumb_image; when either check fails, no value is
		// written for that key.
		if(loginData.getThumbImageUrl()!=null && loginData.getThumbImageUrl().length()>6)
		{
			if(!loginData.getThumbImageUrl().startsWith("http") && !loginData.getThumbImageUrl().startsWith("https"))
			{
				MySharedPrefs.savePreferences("user_thumb_image","https://app-backend.example/api/v6/"+loginData.getThumbImageUrl());
			}
			else
			{
				MySharedPrefs.savePreferences("user_thumb_image",loginData.getThumbImageUrl());
			}
		}
		
		MySharedPrefs.savePreferences("user_account_type",loginData.getUser_account_type());
		MySharedPrefs.savePreferences("x_auth_key",loginData.getxAuthKey());
		
		// Every value above is written before the switch to HomeFragment, so that screen can read
		// them immediately.
		HomeFragment fragment = HomeFragment.newInstance();
		if (getFragmentManager() != null) 
		{
			getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		}
	}
	
	/*
	 * This method prepare the API to send to server on facebook login and save user data
	 */
	private void loginFbApi(String fname,String lname,String email,String password,String profile_photo,String thumbnail_image)
	{
		PostFBLogin fbLoginData=new PostFBLogin();
		fbLoginData.setuser_first_name(fname);
		fbLoginData.setuser_last_name(lname);
		fbLoginData.setuser_email(email);
		fbLoginData.setuser_password(password);
		// Account type FB marks a Facebook login; the caller fills the password argument with the
		// Facebook user id.
		fbLoginData.setuser_account_type("FB");
		// Null or empty image URLs leave those fields unset in the request.
		if(profile_photo!=null && profile_photo.length()>0)
			fbLoginData.setuser_avatar_image(profile_photo);
		if(thumbnail_image!=null && thumbnail_image.length()>0)
			fbLoginData.setuser_thumbnail_image(thumbnail_image);
		
		Progresss.start(myContext);
		ServiceManager.instance().enqueue(fbLoginData, new ServiceManager.ServiceListener() 
		{
			@Override
			public void onComplete(Response response) 
			{
				Progresss.stop();
				if(response.isValid())
				{
					LoginData loginData=((PostFBLoginResponse)response).getLoginData();
					if(loginData!=null)
					{
						// Unlike the email login, a non-zero code is shown as a toast; an invalid
						// response shows nothing at all.
						if(loginData.getCode()==0)
							saveLoginData(email,loginData);
						else
							Toast.makeText(myContext, loginData.getErrorMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/*
	 * When the network is available this shows the popup where the user
	 * can type the description for the recorded audio
	 */
	@Override
	public void onSendRequest() 
	{
		if(!Utility.isNetworkAvailable(myContext))
		{
			NotConnectedPopupHelper.showGeneralPopup(myContext, null, getString(R.string.conn_failed),getString(R.string.check_connection));
		}
		else
		{
			PopupDescription.showDescriptionPopup(myContext, this, this);
		}
	}
	
	/*
	 * This method plays the recorded audio and from the temperory stored location of audio
	 */
	private MediaPlayer mediaPlayer = null;
	@Override
	public void onPlayRequest() 
	{
		playAudio();
	}
	public void playAudio()
	{
		final String path=new File(AudioWiget.OUTPUT_DIRECTORY,AudioWiget.widgetName).toString();

		if(path!=null && !path.isEmpty())
		{
			// Each call creates a new MediaPlayer and stores it in the field that onCancelRequest
			// later uses to stop playback.
			mediaPlayer = new MediaPlayer();
			try 
			{
				// prepare is synchronous; on any setup failure the playback popup background is
				// reset and playback never starts.
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
			} 
			catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e1) 
			{
				e1.printStackTrace();
				PlayBackPopupHelper.setPlayBackBg();
				return;
			}
			mediaPlayer.start();

			// The popup's play, send and cancel buttons stay disabled while audio plays and are
			// re-enabled in onCompletion, so no second action can start mid-playback.
			PlayBackPopupHelper.imgPlay.setEnabled(false);
			PlayBackPopupHelper.imgSend.setEnabled(false);
			PlayBackPopupHelper.imgCancel.setEnabled(false);

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{

				@Override
				public void onCompletion(MediaPlayer mp)
				{
					PlayBackPopupHelper.setPlayBackBg();
					PlayBackPopupHelper.imgPlay.setEnabled(true);
					PlayBackPopupHelper.imgSend.setEnabled(true);
					PlayBackPopupHelper.imgCancel.setEnabled(true);
				}
			});
		}
	}
	
	/*
	 * Here the recorded audio is converted to array of byte 
	 * and send to dispatch api
	 */
	@Override
	public void onDescAdded(String descript) 
	{
		 // Hands the recorded file and description to FileToArrayOfBytes with this fragment as
		 // listener; it answers through convertFiletoArray.
		 new FileToArrayOfBytes(myContext, new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName),LoginFragment.this,descript).execute("");
	}

	@Override
	public void onDispatch() 
	{
		// Reached through the OnDispatchResponseListener passed as this in convertFiletoArray.
		Toast.makeText(myContext, "Audio Sent Successfully", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancelRequest() 
	{
		// Null when nothing has been played yet; a player that has already finished is left as it
		// is.
		if(mediaPlayer!=null)
		{
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
		}
	}

	@Override
	public void convertFiletoArray(byte[] byteArray, String description) 
	{
		// Last step of the chain onDescAdded, FileToArrayOfBytes, then here; the type string Audio
		// labels the dispatch.
		DispatchApiHelper.callDispatchApi(myContext, this, byteArray, description, "Audio");
	}
	
	View.OnClickListener audioClick=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Before login the recording toggle only shows this prompt, and no recording starts
			// from this screen.
			GeneralPopupHelper.showGeneralPopup(myContext, v, "Please login/register to post audio dispatch");
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed for the Facebook callbacks registered in setupFBLogin to fire;
		// callbackManager is set only once onCreateView has run.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Context context) 
	{
		super.onAttach(context);
		// Kept for the handlers, which need an attached fragment anyway, as getString does.
		myContext=context;
	}
	
	/*
	 * This method reads the user information from facebook login Token data.
	 * make call the login(regsiter on server) with the received data.
	 */
	private void getUserProfile(AccessToken currentAccessToken) 
	{
		GraphRequest request = GraphRequest.newMeRequest(
				currentAccessToken, new GraphRequest.GraphJSONObjectCallback() 
		{
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) 
			{
				// the graph request failed
				if(object==null)
					return;
				// optString yields an empty value rather than throwing when a field is missing,
				// and that value is passed on unchanged.
				Log.d("TAG",object.toString());

				String firstName = object.optString("first_name");
				String lastName = object.optString("last_name");
				String email = object.optString("email");
				String userId=object.optString("id");
				// Picture URLs are built from the Graph user id: a normal-size one for the
				// thumbnail and a 640 by 640 one for the avatar.
				String profileUrlThumbnail="https://graph.facebook.com/"+userId+"/picture?type=normal";
				String profileUrl="https://graph.facebook.com/"+userId+"/picture?width=640&height=640";
				
				// Argument order matters: profileUrl is the avatar, the thumbnail comes last, and
				// userId fills the password slot.
				loginFbApi(firstName,lastName,email,userId,profileUrl,profileUrlThumbnail);
			}
		});
		Bundle parameters = new Bundle();
		// Only these four fields are requested; the request runs asynchronously and its callback
		// leads on to loginFbApi.
		parameters.putString("fields", "first_name,last_name,email,id");
		request.setParameters(parameters);
		request.executeAsync();
	}

	@Override
	public void onSocialSelected(boolean isFBChecked,boolean isTwitterChecked) 
	{
		
	}
}
