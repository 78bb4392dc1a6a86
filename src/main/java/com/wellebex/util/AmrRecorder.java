/*
 * Records microphone audio to AMR-NB files and checks whether the microphone can actually be read.
 * hasRecordPermission opens a short-lived AudioRecord, tries one read and then releases it.
 * startRecording builds a MediaRecorder through initAudioRecorder, which names the file from the
 * current time inside the folder given by getAudioPath. stopRecording stops and releases that
 * recorder. The mediaRecord and isRecording fields carry state between the calls, so stopRecording
 * must run before another file can be started.
 */
package com.wellebex.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AmrRecorder {
	private MediaRecorder mediaRecord = null;
	private boolean isRecording = false;
	private Context context;

	public AmrRecorder(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when recording starts and one read returns at least one byte; if start
	 * throws, the recorder is released and the cause is rethrown wrapped in an Exception.
	 */
	public boolean hasRecordPermission() throws Exception {

		boolean hasRecordPermission = false;
		int bufferSize = AudioRecord.getMinBufferSize(
				44100,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC,
				44100,
				AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
		try {
			audioRecord.startRecording();
		} catch (Throwable t) {
			try {
				audioRecord.stop();
				audioRecord.release();
			} catch (Exception e) {

			}
			throw new Exception(t);
		}
		// A started recorder may still not be in the recording state, and then the result stays
		// false.
		if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			int bytes_pre_ms = PCMFormat.PCM_16BIT.getBytesPerFrame();
			int bufferSizeInBytes = (AudioRecord.getMinBufferSize(
					44100,
					AudioFormat.CHANNEL_IN_MONO,
					PCMFormat.PCM_16BIT.getAudioFormat()) / bytes_pre_ms);

			// Example: a quotient of 1000 leaves remainder 40, so 120 is added to give 1120.
			if (bufferSizeInBytes % 160 != 0) { // 向上取整为160帧的整数倍
				bufferSizeInBytes += (160 - bufferSizeInBytes % 160);
			}

			byte[] bytes = new byte[bufferSizeInBytes * bytes_pre_ms];
			int numberRead = audioRecord
					.read(bytes, 0, bufferSizeInBytes * bytes_pre_ms);

			if (numberRead > 0)
				hasRecordPermission = true;
			else
				hasRecordPermission = false;
		}

		// Stop and release run on both outcomes so the microphone is not held after the check.
		try {
			audioRecord.stop();
			audioRecord.release();
		} catch (Exception e) {

		}

		return hasRecordPermission;
	}

	/**
	 * Returns the new file path, or an empty string when a recording is already running.
	 */
	public String startRecording() throws Exception {
		String outputFile = "";
		if (!isRecording) {
			try {
				if (mediaRecord == null)
					outputFile = initAudioRecorder();

				mediaRecord.prepare();
				mediaRecord.start();
			} catch (Exception e) {
				// Dropping the failed recorder means the next call builds a fresh one.
				if (mediaRecord != null) {
					mediaRecord.release();
					mediaRecord = null;
				}
				throw e;
			}

			isRecording = true;
		}

		return outputFile;
	}

	public void stopRecording() throws Exception {
		// The flag is cleared first, and the finally block releases the recorder even if stop
		// throws.
		isRecording = false;
		if (mediaRecord != null) {
			try {
				mediaRecord.stop();
			} finally {
				mediaRecord.release();
				mediaRecord = null;
			}
		}
	}

	private String initAudioRecorder() throws IOException,
			IllegalArgumentException {
		mediaRecord = new MediaRecorder();
		// 设置录音的声音来源
		mediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置录制的声音输出格式（必须在设置声音编码格式之前设置）
		mediaRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		// 设置声音编码格式
		mediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		String fileFolder = getAudioPath(this.context);
		File file = new File(fileFolder);
		if (!file.exists()) {
			file.mkdirs();
		}

		File soundFile = new File(file, formatDatetimeforAudio());
		String outputFile = soundFile.getAbsolutePath();

		mediaRecord.setOutputFile(outputFile); // 设置录音文件的保存路径
		return outputFile;
	}

	/**
	 * With mounted external storage the path is the external root plus
	 * Android/data/<package>/audio/, otherwise /data/data/<package>/audio/; both end in a slash.
	 */
	public String getAudioPath(Context context) {
		String path = "";

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在

		if (sdCardExist) {
			File file = Environment.getExternalStorageDirectory();
			StringBuffer pathBuilder = new StringBuffer();
			pathBuilder.append(file).append("/");
			String root = pathBuilder.toString();
			file = new File(root);
			pathBuilder.setLength(0);
			pathBuilder.append("Android").append("/");
			file = new File(file, pathBuilder.toString());
			pathBuilder.setLength(0);
			pathBuilder.append("data").append("/");
			file = new File(file, pathBuilder.toString());
			pathBuilder.setLength(0);
			pathBuilder.append(context.getPackageName()).append("/");
			file = new File(file, pathBuilder.toString());
			pathBuilder.setLength(0);
			pathBuilder.append("audio").append("/");
			file = new File(file, pathBuilder.toString());
			pathBuilder.setLength(0);
			path = pathBuilder.append(file.getAbsolutePath()).append("/")
					.toString();

		} else {
			StringBuffer pathBuilder = new StringBuffer();
			pathBuilder.append("/data/data/").append(context.getPackageName())
					.append("/").append("audio").append("/");
			path = pathBuilder.toString();
		}

		return path;
	}

	/**
	 * Names have one-second resolution, so two recordings started in the same second get the same
	 * file name.
	 */
	public String formatDatetimeforAudio() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		return sdf.format(new Date()) + ".amr";

	}

}
