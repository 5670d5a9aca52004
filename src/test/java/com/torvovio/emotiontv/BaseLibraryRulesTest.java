/*
 * Checks helpers from the shared base library and ImageLoadUtils under Robolectric:
 * item-decoration offsets, fragment switching, image copying, rounded bitmaps and cache-size text.
 * Decoration offsets are measured on a real RecyclerView of 50x50 views laid out in a 600x2000
 * box. The layout manager is asked for each child's decoration rect, so each expected string is
 * left,top,right,bottom for one item, in order. The cache test writes files of known sizes into
 * the internal and external cache folders and checks the formatted total after each step.
 */
package com.torvovio.emotiontv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisara.basic.imagePicker.entity.LZimage;
import com.brisara.basic.ui.FragmentManageHelper;
import com.brisara.basic.ui.RecyclerGridDecoration;
import com.brisara.basic.ui.RecyclerLinearDecoration;
import com.brisara.basic.utils.CleanDataUtils;
import com.torvovio.emotiontv.utils.ImageLoadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class BaseLibraryRulesTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays out count items with the decoration; "left,top,right,bottom" of each, in order. */
    private String offsets(RecyclerView.ItemDecoration decoration, RecyclerView.LayoutManager lm, int count) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(lm);
        list.addItemDecoration(decoration);
        // Items are plain fixed-size views with nothing bound, so only the decoration affects the
        // offsets.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(context);
                item.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Exact measure and layout make the list create its child views; the loop below reads only
        // those children.
        list.layout(0, 0, 600, 2000);
        List<String> out = new ArrayList<>();
        Rect r = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Fills r with the sum of the offsets of every decoration on the list; here there is
            // only one.
            lm.calculateItemDecorationsForChild(list.getChildAt(i), r);
            out.add(r.left + "," + r.top + "," + r.right + "," + r.bottom);
        }
        return String.join(" ", out);
    }

    @Test
    public void decorationOffsets() {
        // With 3 columns and the flag true, the outer edges get 30, and each item's left plus
        // right is 40 (30+10, 20+20, 10+30). Every row gets a bottom of 30, and only the first row
        // gets a top of 15.
        assertEquals("30,15,10,30 20,15,20,30 10,15,30,30 30,0,10,30 20,0,20,30 10,0,30,30",
                offsets(new RecyclerGridDecoration(30, 15, 3, true), new GridLayoutManager(context, 3), 6));
        // Without the fourth argument the outer edges get nothing. Each item holds 20 of
        // horizontal offset, so neighbouring columns sit 20+10 = 30 apart. Only rows after the
        // first get a top of 15.
        assertEquals("0,0,20,0 10,0,10,0 20,0,0,0 0,15,20,0 10,15,10,0 20,15,0,0",
                offsets(new RecyclerGridDecoration(30, 15, 3), new GridLayoutManager(context, 3), 6));
        // Per these rows, orientation 1 puts the space on top or bottom and 0 puts it on left or
        // right. A third argument of 0 places it before each item, 2 places it on both sides, and
        // leaving it out places it after each item.
        Object[][] linear = {
                {new RecyclerLinearDecoration(10, 1, 0), "0,10,0,0"},
                {new RecyclerLinearDecoration(10, 1, 2), "0,10,0,10"},
                {new RecyclerLinearDecoration(10, 1), "0,0,0,10"},
                {new RecyclerLinearDecoration(10, 0, 0), "10,0,0,0"},
                {new RecyclerLinearDecoration(10, 0, 2), "10,0,10,0"},
                {new RecyclerLinearDecoration(10, 0), "0,0,10,0"},
        };
        for (Object[] row : linear) {
            // Two items are laid out, so the same rect must hold for the first item and the last
            // alike.
            assertEquals(row[1] + " " + row[1], offsets((RecyclerView.ItemDecoration) row[0],
                    new LinearLayoutManager(context), 2));
        }
    }

    @Test
    public void fragmentManageHelperShowsOneFragmentAtATime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment[] f = {new Fragment(), new Fragment(), new Fragment()};
        FragmentManageHelper helper = new FragmentManageHelper(activity)
                .addFragment(f[0]).addFragment(f[1]).addFragment(f[2]);
        // All three fragments go into the content view with index 1 shown. In shown, + means added
        // and not hidden.
        helper.commit(android.R.id.content, 1);
        assertEquals("-+-", shown(f));
        helper.showFragment(2);
        assertEquals("--+", shown(f));
    }

    private static String shown(Fragment[] fragments) {
        // Fragment transactions run from the main looper, so it is idled before the states are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (Fragment f : fragments) s.append(f.isAdded() && !f.isHidden() ? '+' : '-');
        return s.toString();
    }

    @Test
    public void getNewImageCopiesAllButFileAndKey() {
        LZimage.Image image = new LZimage.Image();
        image.sortNo = "1";
        image.code = "c";
        image.isNeed = 1;
        image.fileKey = new ArrayList<>(List.of("k"));
        image.type = "t";
        image.name = "n";
        image.count = 2;
        image.fileUri = Uri.parse("file:///old.png");
        image.imageKey = "old";
        // The copy takes the given uri and key in place of fileUri and imageKey, and keeps every
        // other field.
        LZimage.Image copy = image.getNewImage(Uri.parse("file:///new.png"), "new");
        assertEquals(Arrays.asList("1", "c", 1, "t", "n", 2, Uri.parse("file:///new.png"), "new"),
                Arrays.asList(copy.sortNo, copy.code, copy.isNeed, copy.type, copy.name, copy.count,
                        copy.fileUri, copy.imageKey));
        // The fileKey list is shared with the source, not copied.
        assertSame(image.fileKey, copy.fileKey);
    }

    @Test
    public void roundBitmapIsANewBitmapOfTheOutputSize() {
        // A null source gives null. Otherwise the result is a new bitmap whose size comes from the
        // width and height arguments, not from the source.
        assertNull(ImageLoadUtils.getRoundBitmapByShader(null, 10, 10, 2, 0));
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap out = ImageLoadUtils.getRoundBitmapByShader(source, 200, 120, 8, 4);
        assertNotSame(source, out);
        assertEquals("200x120", out.getWidth() + "x" + out.getHeight());
    }

    @Test
    public void cacheSizeTextCountsBothCacheFolders() throws IOException {
        assertEquals("0.00K", CleanDataUtils.getTotalCacheSize(context));
        write(new File(context.getCacheDir(), "a"), 1536);
        // 1536 bytes / 1024 = 1.50K.
        assertEquals("1.50K", CleanDataUtils.getTotalCacheSize(context));
        File sub = new File(context.getExternalCacheDir(), "sub");
        sub.mkdirs();
        // 2*1024*1024 minus the 1536 bytes already written, placed in a subfolder of the external
        // cache, makes a total of exactly 2 MiB, shown as 2.00M. This shows that subfolders and
        // both cache roots are counted.
        write(new File(sub, "b"), 2 * 1024 * 1024 - 1536);
        assertEquals("2.00M", CleanDataUtils.getTotalCacheSize(context));
        // After clearing, both folders are back to the empty reading.
        CleanDataUtils.clearAllCache(context);
        assertEquals("0.00K", CleanDataUtils.getTotalCacheSize(context));
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
