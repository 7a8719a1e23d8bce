/*
 * Wraps one MediaPlayer per context and plays one sound from a URI per playSound call, resetting
 * the player before loading each sound.
 */
package com.solnotra.sunda;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

public class Sunda  
{
	private MediaPlayer player = null;
	private Context mContext = null;

	public Sunda(Context con) 
	{
		mContext = con;
		
		player = new MediaPlayer();
	}
	
	public void playSound(Uri uri)
	{
		player.reset();
		
		try
		{
			if(player.isPlaying())
			{
				player.stop();
				player.release();
			}
			// Setup is synchronous, since prepare blocks until the source is ready; any failure
			// resets the player and shows the exception text in a long toast.
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(mContext, uri);
			player.prepare();
		}
		catch(Exception e)
		{			
			player.reset();
			Toast.makeText(mContext, " MediaPlayer Exception:" + e.toString(), Toast.LENGTH_LONG).show();
		}
	    
	    // Runs whether or not setup succeeded: full volume on both channels, no looping, then
	    // start.
	    player.setVolume(1, 1);
	    player.setLooping(false);
	    player.start();
	}
	
	public void pause()
	{
		player.pause();
	}
	
	public void release()
	{
		player.release();
	}
}
