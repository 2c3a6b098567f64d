/*
 * Builds a three-column grid of local videos to pick for upload. init puts a placeholder record
 * item first, then the files from findVideos, and hands the list to VideoListAdapter with this
 * fragment as its callback. findVideos lists the public Movies directory and keeps regular files
 * whose names end in a known video suffix, newest first, reading each duration through duration().
 * Tapping the placeholder reaches call(), which opens the recorder. A matching result in
 * onActivityResult opens the preview and closes the host activity.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.bean.LocalVideo;
import com.nortevan.rainbow2c.ui.activity.VideoPreviewActivity;
import com.nortevan.rainbow2c.ui.activity.VideoRecordActivity;
import com.nortevan.rainbow2c.ui.adapter.VideoListAdapter;
import com.nortevan.rainbow2c.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择要上传的本地视频。本机视频为公共Movies目录（Environment.DIRECTORY_MOVIES）下的视频文件，
 * 新的在前，时长由MediaMetadataRetriever读取（MediaStore只列出媒体扫描过的文件）。
 * 第一格为拍摄视频，拍完直接预览。
 */
public class VideoListFragment extends BaseFragment implements VideoListAdapter.IFragment {
    /**
     * Request code that onActivityResult matches to recognise the recorder's return.
     */
    private static final int REQUEST_RECORD = 5;
    /**
     * These are compared against the lower-cased file name, so every entry must be lower case and
     * include its dot.
     */
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".flv", ".webm"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void init() {
        List<LocalVideo> videos = new ArrayList<>();
        LocalVideo record = new LocalVideo();
        // The placeholder carries no file, and fakeVideo lets the adapter tell it apart, so
        // position 0 is the record cell.
        record.fakeVideo = true;
        videos.add(record);
        List<LocalVideo> found = findVideos();
        videos.addAll(found);
        // Emptiness is judged on found rather than videos, because videos always holds the
        // placeholder.
        getViewById(R.id.tv_video_empty).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = getViewById(R.id.rv_video_list);
        list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        list.setAdapter(new VideoListAdapter(this, videos));
    }

    private List<LocalVideo> findVideos() {
        List<LocalVideo> videos = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable, and that case yields
        // an empty list.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        if (files == null) {
            return videos;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed so larger timestamps sort first; files modified at
                // 200 and 100 come out as 200, 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Directories and non-video names are skipped after sorting, so the files kept are
            // still newest first.
            if (file.isFile() && isVideo(file.getName())) {
                LocalVideo video = new LocalVideo(file.getName(), file.getAbsolutePath(), duration(file));
                video.setDisplayName(file.getName());
                // Duration is in milliseconds and is cast to int for formatting; an unreadable
                // duration of 0 shows as 00:00.
                video.setDurationFormat(DateUtils.stringForTime((int) video.duration));
                videos.add(video);
            }
        }
        return videos;
    }

    private static boolean isVideo(String name) {
        // A fixed locale keeps lower-casing of a name such as CLIP.MP4 the same whatever the
        // device language.
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 毫秒，读不出为0
     */
    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives 0. A non-numeric value throws NumberFormatException,
            // which is caught below as a RuntimeException and also gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Release runs in finally, so the retriever is freed on every path, including both
                // returns above.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // 释放失败不影响时长
            }
        }
    }

    /**
     * 点了拍摄视频
     */
    @Override
    public void call() {
        Intent intent = new Intent(mActivity, VideoRecordActivity.class);
        // The recorder limit is in milliseconds: 10 × 60 × 1000 = 600000, which is ten minutes.
        intent.putExtra("MAX_VIDEO_TIME", 10 * 60 * 1000);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview opens only for this request code with result code 5 and non-null data.
        if (requestCode == REQUEST_RECORD && resultCode == 5 && data != null) {
            VideoPreviewActivity.start((String) data.getSerializableExtra("videoPath"),
                    (String) data.getSerializableExtra("time"));
            // The host activity closes once the preview starts, so leaving the preview does not
            // return to this list.
            mActivity.finish();
        }
    }
}
