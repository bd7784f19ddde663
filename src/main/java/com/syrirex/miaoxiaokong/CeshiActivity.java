/*
 * Activity that checks the contacts-read permission on start and reads phone contacts once it is
 * granted. onCreate either reads contacts at once or requests the permission. The system then
 * answers through onRequestPermissionsResult, which reads contacts only on a grant. getContact
 * queries the phone-data table for display name and number, in the column order set by SQL_COLUMN.
 */
package com.syrirex.miaoxiaokong;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

public class CeshiActivity extends Activity {
    /**
     * Column order matters: getContact reads index 0 as the name and index 1 as the number.
     */
    private static final String[] SQL_COLUMN={
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };
    private TextView mContactTV;
    /**
     * Request code that ties requestPermissions calls to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int TAG_PERMISSION=1023;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED){
                // Both branches send the same request with the same code; they differ only in the
                // toast shown first.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_CONTACTS)){
                    Toast.makeText(this,"deny for what???",Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},TAG_PERMISSION);
                }else{
                    Toast.makeText(this,"show the request popupwindow",Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},TAG_PERMISSION);
                }
        }else{
            Toast.makeText(this,"agreed",Toast.LENGTH_SHORT).show();
            getContact();
        }
    }

    private void getContact() {
        ContentResolver mCR=getContentResolver();
        // No selection, arguments or sort order, so every phone row is returned in the provider's
        // default order.
        Cursor mCursor=mCR.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, SQL_COLUMN,null,null,null);
        if (mCursor!=null){
            while (mCursor.moveToNext()){
                String name=mCursor.getString(0);
                String number=mCursor.getString(1);
            }
            // Closed only after the loop has walked all rows; a null cursor is skipped entirely.
            mCursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode){
            case TAG_PERMISSION:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this,"allow",Toast.LENGTH_SHORT).show();
                    getContact();
                }else{
                    Toast.makeText(this,"deny",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
