/*
 * Fills each gallery row with its item's title, decoded from HTML, and wires the row's play and
 * download buttons. Play looks for a local copy first. When MusicActivity.isMusic is false, it
 * hands the chosen path to VideoActivity. Otherwise it plays the path through the one static
 * MediaPlayer.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tortedor.menbar.Gallery.MusicActivity;
import com.tortedor.menbar.Gallery.VideoActivity;
import com.tortedor.menbar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.util.MediaDownloader;
import model.BookItem;

/**
 * The music or clip items of a gallery list: each row's title, play and download. A downloaded
 * file under Tortedor/ is played in place of the item's media URL.
 */
public class FileNames extends ArrayAdapter<BookItem> {

    /** One player for the whole gallery, so a new track stops the last one. */
    public static MediaPlayer mediaPlayer;

    public FileNames(ArrayList<BookItem> items, Context context) {
        super(context, R.layout.file_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its text and both listeners are set again below,
        // so a tap acts on the item now at this position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.file_item, parent, false);
        BookItem item = getItem(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(Html.fromHtml(item.getTitle()));
        view.findViewById(R.id.btn_play).setOnClickListener(v -> play(item));
        view.findViewById(R.id.btn_download).setOnClickListener(v -> new MediaDownloader(getContext(), item));
        return view;
    }

    private void play(BookItem item) {
        // The local path is the external storage root, then Tortedor/, then the name
        // files.FileNames.toFileName makes from the title, then files.FileNames.suffix.
        File file = new File(Environment.getExternalStorageDirectory() + "/Tortedor/"
                + files.FileNames.toFileName(item.getTitle()) + files.FileNames.suffix);
        String path = file.exists() ? file.getAbsolutePath() : item.getFileUrl();
        if (!MusicActivity.isMusic) {
            getContext().startActivity(new Intent(getContext(), VideoActivity.class).putExtra("path", path));
            return;
        }
        // The previous track's player is released before the field is overwritten, since once it
        // is replaced nothing could reach it to stop it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once and playback starts only from the prepared callback, so
            // a slow stream does not hold up the UI thread.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
        }
    }
}
