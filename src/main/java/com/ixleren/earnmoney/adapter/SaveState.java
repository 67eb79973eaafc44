package com.ixleren.earnmoney.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one int under the fixed key "key" in the private preference file named saveName.
 */
public class SaveState {

    private Context context;
    private String saveName;
    SharedPreferences sp;

    public SaveState(Context context, String saveName){
        this.context = context;
        this.saveName = saveName;
        sp = context.getSharedPreferences(saveName, Context.MODE_PRIVATE);
    }

    public void setState(int key){
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("key", key);
        editor.apply();
    }

    public int getState(){
        // Returns 0 until setState has been called.
        return sp.getInt("key",0);
    }
}
