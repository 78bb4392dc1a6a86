/*
 * Shows a camera preview that starts scanning barcodes when the fragment resumes, and also lets
 * the user pick a gallery image to decode. If the host activity implements IScanResultListener, it
 * receives the results from both paths and learns whether the camera opened. The camera opens only
 * once the preview surface exists: onResume opens it directly or waits for surfaceCreated. onPause
 * stops the decode handler and closes the driver. CameraManager is initialized in onCreateView and
 * accessed statically, and each live decode is marked by a beep and a vibration.
 */
package com.wellebex.zxing.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.wellebex.R;
import com.wellebex.zxing.decoding.CaptureFragmentHandler;
import com.wellebex.zxing.decoding.DecodeBitmapManager;
import com.wellebex.zxing.decoding.InactivityTimer;
import com.wellebex.zxing.listener.IScanResultListener;
import com.wellebex.zxing.manager.CameraManager;
import com.wellebex.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 启动时自动打开摄像头
 * 
 */
@SuppressLint("InflateParams")
public class CaptureAutoFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Left and right channel volume for the beep, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Size limit passed to DecodeBitmapManager when loading a picked image; 1024 * 1024 = 1048576.
     */
    private static final int MAX_IMAGE_SIZE = 1024 * 1024;
    
    /**
     * Static, so every instance of this fragment shares one double-click guard.
     */
    private static long lastClickTime = 0;
    
    /**
     * Created after the camera opens and cleared in onPause. It is null while no preview runs, and
     * getHandler returns it as is.
     */
    private CaptureFragmentHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * Tells onResume whether the preview surface already exists, so it can open the camera at once
     * or wait for surfaceCreated.
     */
    private boolean hasSurface;

    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    private InactivityTimer inactivityTimer;

    private MediaPlayer mediaPlayer;

    /**
     * False when the ringer is silent or set to vibrate. It is checked both when the player is
     * built and when a beep plays.
     */
    private boolean playBeep;

    private boolean vibrate;

    private Button readImageBtn;

    private ToggleButton lampToggleBtn;

    private TextView zxingHeaderTip;

    private TextView zxingFooterTip;

    private View zxingHeaderBtnLayout;

    private SurfaceView previewSurfaceView;

    private String footerTip;

    private String headerTip;
    
    protected Activity mParent;
    
    protected LayoutInflater inflater;
    
    protected View decorView;
    
    /**
     * Null when the activity does not implement IScanResultListener. Each callback site checks it
     * first.
     */
    private IScanResultListener scanResultListener;
    
    @Override
    public void onAttach(Activity activity) {
        mParent = activity;
        if (mParent instanceof IScanResultListener) {
        	scanResultListener = (IScanResultListener) mParent;
        }
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	this.inflater = inflater;
    	// Inflated without a parent; the framework attaches the returned view.
    	decorView = inflater.inflate(R.layout.wellebex_fragment_zxing_capture, null);
    	
        // The order matters: views must be looked up before getBundleData writes tip text into
        // them and before initLayout wires their listeners.
        initView();
    	
    	getBundleData();
    	
    	initLayout();
        
        return decorView;
    }
    
    private void initView() {
        viewfinderView = (ViewfinderView) decorView.findViewById(R.id.viewfinderView);
        previewSurfaceView = (SurfaceView) decorView.findViewById(R.id.previewSurfaceView);
        readImageBtn = (Button) decorView.findViewById(R.id.readImageBtn);
        lampToggleBtn = (ToggleButton) decorView.findViewById(R.id.lampToggleBtn);
        zxingFooterTip = (TextView) decorView.findViewById(R.id.zxingFooterTip);
        zxingHeaderTip = (TextView)decorView.findViewById(R.id.zxingHeaderTip);
        zxingHeaderBtnLayout = decorView.findViewById(R.id.zxingHeaderBtnLayout);
    }
    
    /**
     * The argument keys zxingHeaderTip and zxingFooterTip replace the layout's tip text only when
     * they are non-empty.
     */
    private void getBundleData() {
    	Bundle bundle = getArguments();
    	if (null != bundle) {
    		headerTip = bundle.getString("zxingHeaderTip");
    		footerTip = bundle.getString("zxingFooterTip");
    	}
    	if (!TextUtils.isEmpty(headerTip)) {
    		zxingHeaderTip.setText(headerTip);
    	}
    	if (!TextUtils.isEmpty(footerTip)) {
    		zxingFooterTip.setText(footerTip);
    	}
    }
    
    private void initLayout() {
    	// Must run before initCamera or onPause call CameraManager.get().
    	CameraManager.init(mParent);
        
        // Starting false makes the first onResume register the surface callback instead of opening
        // the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(mParent);
        
        readImageBtn.setOnClickListener(viewOnClickListener);
        lampToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CameraManager.OpenLightOn();
                } else {
                    CameraManager.CloseLightOff();
                }
            }
        });
        
        zxingHeaderBtnLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = previewSurfaceView.getHolder();
        // After a pause the surface may still exist, so the camera reopens immediately. Otherwise
        // surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared after any immediate initCamera call, so a handler created there receives the
        // values held before this reset.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) mParent.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes disable the beep before initBeepSound decides whether to
        // build the player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }
    
    View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            long timeDApart = currentTime - lastClickTime;
            lastClickTime = currentTime;
            // A click within 500 ms of the previous one is dropped: clicks at 1000 and 1300 give a
            // gap of 300, so the second is ignored. lastClickTime updates even on dropped clicks.
            // A gap of zero or less passes through.
            if (timeDApart > 0 && timeDApart < 500) {
                return;
            }
            if (v == readImageBtn) {
                getLocalImage();
            }
        }
    };
    
    private void getLocalImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // onActivityResult does not check request code 1, so any OK result that carries data is
        // treated as a picked image.
        startActivityForResult(intent, 1);
    }
    
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void handleDecode(Result result, Bitmap barcode) {
        // Reports the decode to the inactivity timer and gives sound and vibration feedback before
        // passing the text to the listener.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (scanResultListener != null) {
            scanResultListener.onQrScanCompleted(result.getText().toString(), barcode);
        }
    }
    
   public void setZxingFooterTip(String footHint) {
        zxingFooterTip.setText(footHint);
    }
   
   public void setZxingHeaderTip(String headHint) {
        zxingHeaderTip.setText(headHint);
    }
    
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // I/O and runtime failures while opening the camera both report a failed camera result
            // and leave handler unset.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
        	getCameraFail();
            return;
        } catch (RuntimeException e) {
            getCameraFail();
            return;
        }
        getCameraSuccess();
        // One handler per open session. onPause nulls it, so the next successful open creates a
        // new one.
        if (handler == null) {
            handler = new CaptureFragmentHandler(this, decodeFormats, characterSet);
        }
    }
    
    private void getCameraSuccess() {
    	if (scanResultListener != null) {
    		scanResultListener.onCameraResult(true);
    	}
    }
    
    private void getCameraFail() {
    	if (scanResultListener != null) {
    		scanResultListener.onCameraResult(false);
    	}
    	setZxingHeaderTip(getString(R.string.wellebex_zxing_camera_fail_hint));
    }

    private void initBeepSound() {
        // The player is built once and reused across resumes. It is released only in onDestroy.
        if (playBeep && mediaPlayer == null) {
            mParent.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.wellebex_zxing_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // If any of these steps throws IOException, the player is discarded and later
                // beeps are skipped.
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }
    
    private void playBeepSoundAndVibrate() {
        // A beep needs both the ringer check and a prepared player. Vibration does not depend on
        // the ringer mode.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mParent.getSystemService(mParent.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            Uri uri = data.getData();
            String result = null;
            Bitmap b = null;
            // A failure at any step (uri, path, bitmap or decode) leaves result null, and the
            // listener is still called with that null.
            if (uri != null) {
                String path = DecodeBitmapManager.getImageAbsolutePath(mParent, uri);
                if (path != null) {
                    b = DecodeBitmapManager.getImageFromPath(path, MAX_IMAGE_SIZE);
                    if (b != null) {
                        result = DecodeBitmapManager.getStringFromQRCode(b);
                        // The bitmap is recycled only when no listener will receive it. Otherwise
                        // it is passed on unrecycled.
                        if (scanResultListener == null) {
                            b.recycle();
                        }
                    }
                }
            }
            if (scanResultListener != null) {
                scanResultListener.onQrScanCompleted(result, b);
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each beep so the same prepared player can start again on the next
            // decode.
            mediaPlayer.seekTo(0);
        }
    };
    
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler is stopped and discarded before the camera driver closes. initCamera
            // builds a fresh one on the next resume.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }
    
    @Override
    public void onDestroy() {
        mParent = null;
        inflater = null;
        decorView = null;
        // The timer is shut down and the player released so neither outlives the fragment.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the camera from opening twice if the callback fires while a surface is already
        // tracked.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; onPause closes the camera itself.
        hasSurface = false;
    }
}
