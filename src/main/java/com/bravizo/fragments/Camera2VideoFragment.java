/*
 * Drives one recording through the camera2 API. onResume starts a background handler thread and
 * opens the camera once the texture view has a surface; the device's open callback then starts a
 * preview session. The record button prepares the MediaRecorder and replaces the session with one
 * that also feeds the recorder, which starts once that session is configured. The second tap stops
 * the recorder, returns the file path as the activity's result and finishes the activity. onPause
 * closes the session, the device and the recorder before stopping the thread.
 */
package com.bravizo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.CameraActivity;
import com.bravizo.helper.AutoFitTextureView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a video dispatch with the camera2 API: a preview on an AutoFitTextureView, one button to
 * start and stop. The recorded file goes back as CameraActivity's result, its path in the
 * "video_url" extra that DispatchFragment reads for request code 102.
 */
public class Camera2VideoFragment extends Fragment {

	private AutoFitTextureView mTextureView;
	private TextView mButtonVideo;
	private CameraDevice mCameraDevice;
	private CameraCaptureSession mSession;
	private Size mVideoSize;
	private int mSensorOrientation;
	private MediaRecorder mMediaRecorder;
	private File mVideoFile;
	/**
	 * True from the moment the recorder starts until stop is tapped; the button handler uses it to
	 * choose between start and stop.
	 */
	private boolean mIsRecordingVideo;
	private HandlerThread mBackgroundThread;
	/**
	 * Camera callbacks and capture requests run on this handler's thread; it exists only between
	 * onResume and onPause.
	 */
	private Handler mBackgroundHandler;

	public static Camera2VideoFragment newInstance() {
		return new Camera2VideoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camera2_video, container, false);
		mTextureView = (AutoFitTextureView) view.findViewById(R.id.texture);
		mButtonVideo = (TextView) view.findViewById(R.id.video);
		mButtonVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsRecordingVideo) {
					stopRecordingVideo();
				} else {
					startRecordingVideo();
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mBackgroundThread = new HandlerThread("CameraBackground");
		mBackgroundThread.start();
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
		// After a resume the texture may already have a surface; otherwise opening waits for the
		// listener below.
		if (mTextureView.isAvailable()) {
			openCamera();
		} else {
			mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
		}
	}

	@Override
	public void onPause() {
		// The camera is closed before the thread its callbacks use is quit; quitSafely still lets
		// messages already queued run.
		closeCamera();
		mBackgroundThread.quitSafely();
		mBackgroundThread = null;
		mBackgroundHandler = null;
		super.onPause();
	}

	private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			openCamera();
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice cameraDevice) {
			mCameraDevice = cameraDevice;
			startPreview();
		}

		@Override
		public void onDisconnected(CameraDevice cameraDevice) {
			cameraDevice.close();
			mCameraDevice = null;
		}

		@Override
		public void onError(CameraDevice cameraDevice, int error) {
			cameraDevice.close();
			mCameraDevice = null;
			// An error closes the device and ends the screen without setting a result, so the
			// caller gets no video path.
			getActivity().finish();
		}
	};

	/**
	 * Opens the first camera, sized for the largest 16:9 (or else the first) recording size it
	 * offers up to 1080p. The permissions were granted before CameraActivity was started.
	 */
	@SuppressLint("MissingPermission")
	private void openCamera() {
		CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
		try {
			String cameraId = manager.getCameraIdList()[0];
			CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
			Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
			// A missing orientation counts as 0, so the orientation hint later depends only on the
			// device's rotation.
			mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
			StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			// The loop keeps the first output size, in the map's order, that is exactly 16:9 by
			// integer arithmetic and at most 1920 wide. For example, 1920x1080 passes because
			// 1080*16/9 is 1920, while 1440x1080 fails because that also gives 1920, not 1440.
			// With no match, 640x480 stays.
			mVideoSize = new Size(640, 480);
			if (map != null && map.getOutputSizes(MediaRecorder.class) != null) {
				for (Size size : map.getOutputSizes(MediaRecorder.class)) {
					if (size.getWidth() == size.getHeight() * 16 / 9 && size.getWidth() <= 1920) {
						mVideoSize = size;
						break;
					}
				}
			}
			mTextureView.setAspectRatio(mVideoSize.getHeight(), mVideoSize.getWidth());
			// A new recorder is created each time the camera opens and closeCamera releases it, so
			// one exists only while the camera is open.
			mMediaRecorder = new MediaRecorder();
			manager.openCamera(cameraId, mStateCallback, mBackgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
			getActivity().finish();
		}
	}

	private void closeCamera() {
		if (mSession != null) {
			mSession.close();
			mSession = null;
		}
		if (mCameraDevice != null) {
			mCameraDevice.close();
			mCameraDevice = null;
		}
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	private void startPreview() {
		startSession(new ArrayList<Surface>(), false);
	}

	/**
	 * Starts a repeating capture to the preview and the given extra surfaces; when recording, the
	 * recorder starts once the session is configured.
	 */
	private void startSession(final List<Surface> extraSurfaces, final boolean record) {
		// Either may be missing during a pause or before the surface is ready; then no session
		// starts, and during recording the prepared recorder is not started.
		if (mCameraDevice == null || !mTextureView.isAvailable()) {
			return;
		}
		try {
			// A device has one active session, so the previous session is closed before its
			// replacement is created.
			if (mSession != null) {
				mSession.close();
				mSession = null;
			}
			SurfaceTexture texture = mTextureView.getSurfaceTexture();
			texture.setDefaultBufferSize(mVideoSize.getWidth(), mVideoSize.getHeight());
			final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(
					record ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
			List<Surface> surfaces = new ArrayList<Surface>(extraSurfaces);
			// The preview surface goes first. Every surface in the list is a target of the
			// repeating request, so in record mode each frame goes both to the screen and to the
			// recorder.
			surfaces.add(0, new Surface(texture));
			for (Surface surface : surfaces) {
				builder.addTarget(surface);
			}
			mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(CameraCaptureSession session) {
					mSession = session;
					try {
						session.setRepeatingRequest(builder.build(), null, mBackgroundHandler);
					} catch (CameraAccessException e) {
						e.printStackTrace();
					}
					if (record) {
						// onConfigured runs on the background handler, so starting the recorder,
						// setting the flag and relabelling the button are posted to the UI thread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mMediaRecorder.start();
								mIsRecordingVideo = true;
								mButtonVideo.setText("Stop");
							}
						});
					}
				}

				@Override
				public void onConfigureFailed(CameraCaptureSession session) {
				}
			}, mBackgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MediaRecorder requires this order: sources, then output format, then file, sizes, rates and
	 * encoders, with prepare last; moving a call across these groups throws IllegalStateException.
	 */
	private void setUpMediaRecorder() throws IOException {
		// Named by the current time in milliseconds inside the app's external files directory, so
		// each recording gets a new file.
		mVideoFile = new File(getActivity().getExternalFilesDir(null), System.currentTimeMillis() + ".mp4");
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
		mMediaRecorder.setVideoEncodingBitRate(2000000);
		mMediaRecorder.setVideoFrameRate(30);
		mMediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// The device's orientation, rounded to a right angle, turns the sensor's.
		int deviceOrientation = ((CameraActivity) getActivity()).getCalculatedOrientation();
		// Negative readings count as 0; others round to the nearest right angle. For example, 100
		// becomes (145/90)*90 = 90, and 350 becomes 360 % 360 = 0. With the sensor at 90 and the
		// device at 90, the hint is 180.
		int rounded = deviceOrientation < 0 ? 0 : ((deviceOrientation + 45) / 90 * 90) % 360;
		mMediaRecorder.setOrientationHint((mSensorOrientation + rounded) % 360);
		mMediaRecorder.prepare();
	}

	private void startRecordingVideo() {
		if (mCameraDevice == null) {
			return;
		}
		try {
			setUpMediaRecorder();
			List<Surface> surfaces = new ArrayList<Surface>();
			surfaces.add(mMediaRecorder.getSurface());
			startSession(surfaces, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopRecordingVideo() {
		mIsRecordingVideo = false;
		// stop finalizes the file before its path is handed back; reset returns the recorder to
		// its idle state so closeCamera can release it.
		mMediaRecorder.stop();
		mMediaRecorder.reset();
		Intent result = new Intent();
		result.putExtra("video_url", mVideoFile.getAbsolutePath());
		getActivity().setResult(Activity.RESULT_OK, result);
		getActivity().finish();
	}
}
