/*
 * Shows a customer-service contact screen. One image view loads the PNG at the root of external
 * storage through ImageLoader, and a long press on the other image writes the bundled drawable to
 * that same path. The bPermission flag controls saving. checkCropPermission sets it when data is
 * loaded, and onRequestPermissionsResult sets it again after the user answers a permission dialog.
 * Both permission requests use request code 1, so the single result handler serves them.
 */
package com.syrirex.miaoxiaokong.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 简历-我
 * 
 */
public class ResumesMyinfoActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.layout_head_bc)
	private ImageButton layout_head_bc;
	
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	
	@ViewInject(R.id.weixin_image)
	private ImageView weixin_image;

	@ViewInject(R.id.weixin_image2)
	private ImageView weixin_image2;
	
	/**
	 * True once saving is allowed; it stays false until the check or a permission answer grants
	 * external-storage writing.
	 */
	private boolean bPermission=false;


	@Override
	public void setLayout() {
		setContentView(R.layout.ac_resumes_myinfo);
	}

	@Override
	public void initView() {
		title.setText("客服咨询");
	}

	@Override
	public void initData() {
		File file = new File(Environment.getExternalStorageDirectory(), "weixinkefu.png");
		// The path is turned into a file URI for ImageLoader, so the view shows whatever
		// weixinkefu.png already holds on storage when the screen opens.
		ImageLoader.getInstance().displayImage("file://"+file,weixin_image2);
		// On API 23 and above this may open the permission dialog and return false; the flag then
		// waits for onRequestPermissionsResult.
		bPermission=checkCropPermission();
	}

	@Override
	public void setListener() {
		layout_head_bc.setOnClickListener(this);
		weixin_image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Saving is skipped with a toast when external storage is not mounted, and the
				// permission flag is not consulted in that case.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT).show();
				}else {
					if (!bPermission){
						Toast.makeText(getApplicationContext(), "权限不足", Toast.LENGTH_SHORT).show();
						// Only the storage-write permission is requested here, and only when the
						// system still reports it missing; if it is already granted while the flag
						// is false, the user just sees the toast.
						int PermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (PermissionResult != PackageManager.PERMISSION_GRANTED){
							ActivityCompat.requestPermissions(ResumesMyinfoActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
						}
					}else {
						//保存图片到SD卡
						Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.weixinkefu);
						// The name has no extension; saveBitmap appends ".png", which gives the
						// same weixinkefu.png that initData loads.
						saveBitmap("weixinkefu",bmp);
					}
				}
				File file = new File(Environment.getExternalStorageDirectory(), "weixinkefu.png");
				// Logs whether the file exists after whichever branch ran; returning false leaves
				// the long press unconsumed.
				Log.v("**",file.exists()+"");
				return false;
			}
		});
	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_head_bc://返回
			finish();
			break;
		}

	}
	//检查权限
	private boolean checkCropPermission() {
		// Below API 23 permissions are granted at install, so the method returns true without
		// checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permission = new ArrayList<>();
			int PermissionResult = ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (PermissionResult != PackageManager.PERMISSION_GRANTED){
				permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			PermissionResult=ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE);
			if (PermissionResult != PackageManager.PERMISSION_GRANTED){
				permission.add(Manifest.permission.READ_PHONE_STATE);
			}
			// Both missing permissions go into one request. For example, if write is granted but
			// phone state is not, the dialog asks only for phone state and the method still
			// returns false.
			if (permission.size() != 0) {
				ActivityCompat.requestPermissions(this,permission.toArray(new String[0]), 1);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch(requestCode){
			case 1:
				for (int i = 0; i < grantResults.length; i++){
					// Saving needs only the storage permission, so only its
					// denial leaves bPermission unchanged; a denied phone-state permission does not.
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
						return;
					}
				}
				// Reached when every result is either granted or belongs to a permission other
				// than storage writing; an empty results array also lands here.
				bPermission=true;
				break;
		}
	}
	//保存图片到SD卡
	public void saveBitmap(String bitName,Bitmap mBitmap) {
		Log.e("**","保存图片");
		File f = new File(Environment.getExternalStorageDirectory(),bitName+".png");
		// An older file of the same name is deleted first, so the new stream starts from an empty
		// file.
		if (f.exists()) {
			f.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 90 has no effect on the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			Log.i("**", "已经保存");
		} catch (FileNotFoundException e) {
			// Failures are only printed; the caller gets no signal, and the "已经保存" log line is
			// skipped.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
}
