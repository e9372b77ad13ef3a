/*
 * Lists a chapter's video topics and plays the one that is tapped. When a network is up, onCreate
 * fetches the topic JSON on a worker thread. loadTopics parses it into parallel name and file
 * lists and hands both to the UI thread, where files and the adapter are filled in one step so one
 * list position means the same topic in each. Without a network a dialog shows and the list stays
 * empty.
 */
package com.selmeria.popkorn.playgroup;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.VideoView;

import com.selmeria.popkorn.playgroup.util.AppUrl;
import com.selmeria.popkorn.playgroup.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The video topics of chapter AppConstant.CHAPTERID, read from the content server's
 * "topics_<chapter>.json". A tapped topic plays in the VideoView above the list.
 */
public class TopicActivity extends Activity {

    /**
     * Topic file names, aligned by index with the adapter's display names; touched only on the UI
     * thread.
     */
    private final ArrayList<String> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setTitle(getIntent().getStringExtra("SUBJECTNAME"));
        videoView = findViewById(R.id.videoView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listTopics = findViewById(R.id.listTopics);
        listTopics.setAdapter(adapter);
        listTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file name from the JSON is placed between the server base URL and
                // AppConstant.EXTENTION_MP4.
                videoView.setVideoURI(Uri.parse(AppUrl.getDownLoadUrl(TopicActivity.this) + files.get(position) + AppConstant.EXTENTION_MP4));
                videoView.start();
            }
        });

        if (NetUtils.isNetworkAvailable(this)) {
            // With CHAPTERID 5, this requests topics_5.json under the server base URL.
            final String url = AppUrl.getDownLoadUrl(this) + "topics_" + AppConstant.CHAPTERID + ".json";
            // Network I/O has to stay off the main thread, where Android throws
            // NetworkOnMainThreadException.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadTopics(url);
                }
            }).start();
        } else {
            NetUtils.showNetworkDiaqlog(this);
        }
    }

    private void loadTopics(String url) {
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> topicFiles = new ArrayList<>();
        // The whole body is buffered and decoded as UTF-8 before parsing. It must be a JSON array
        // of objects, each with string "name" and "file" keys, or the catch below reports the
        // failure.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            JSONArray topics = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                names.add(topic.getString("name"));
                topicFiles.add(topic.getString("file"));
            }
        } catch (Exception e) {
            // Any failure, whether network, bad JSON or a missing key, drops the partial results
            // and leaves the list untouched apart from the toast.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TopicActivity.this, "Topics could not be loaded", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Both lists are added in one UI-thread step, so an item click never sees a name without
        // its file.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                files.addAll(topicFiles);
                adapter.addAll(names);
            }
        });
    }
}
