/*
 * A screen shell that hosts an ActorDetailReport inside line_layout. onCreateShell sets the
 * content view, calls the base setup, then builds the actor on R.id.line_layout_view and registers
 * it with the shell. Play-button clicks are passed on to the actor, and onPause stops its playback
 * before the base pause runs.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.HWBaseShell;

public class ShellDetailReport extends HWBaseShell{
    private ActorDetailReport actorDetailReport=null;
    @Override
    public void onCreateShell(Bundle savedInstanceState) {
        // The content view is set first because ActorDetailReport is built with a view id from
        // this layout.
        this.setContentView(R.layout.line_layout);
        super.onCreateShell(savedInstanceState);
        actorDetailReport = new ActorDetailReport(this,R.id.line_layout_view);
        this.registerViewGroup(actorDetailReport);
    }

    @Override
    public void onLoadShell() {
        super.onLoadShell();
    }

    @Override
    public void onCloseShell() {
        super.onCloseShell();
    }

    @Override
    public void onReleaseShell() {
        super.onReleaseShell();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Context context, int what, Object obj) {
        return super.handleMessage(context, what, obj);
    }
    /**
     * Passes the play-button click view to actorDetailReport, which is assigned in onCreateShell.
     */
    public void btnPlayClick(View view){
       actorDetailReport.btnPlayClick(view);
    }
    @Override
    protected void onPause() {
        // The null check covers a pause before onCreateShell assigned the actor. Playback is
        // stopped whenever the screen leaves the foreground.
        if(actorDetailReport!=null){
            actorDetailReport.stopPlay();
        }
        Log.i("onPause","onPause");
        super.onPause();
    }
}
