/*
 * Holds an object and an int whose meaning depends on which role the instance plays. The roles
 * include a growable list of longs with position as its size, and a cursor over a List. It can
 * also be a variable-length integer reader over a ScratchBuffer, or a bitmap transcoder with a
 * compress format and quality. Other roles are download and adapter callbacks, a bottom-sheet
 * state setter, and a source of TagSpec. Each method casts data to the type its role needs, so the
 * constructor used decides which methods can be called.
 */
package app.support;

import accessibility.ViewCommand;

import com.bumptech.glide.load.engine.Resource;

import azan.ui.ActionCallback;
import azan.ui.AzanSoundAdapter;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import encoding.IntEncoding;
import encoding.TagSpec;

import extract.InputSource;

import loader.AdapterItemsLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import app.spinner.PersianTypefaceSpan;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.QuranActivity;

import com.bumptech.glide.load.Options;

import parsing.ScratchBuffer;

import queue.QueuedItem;

import de.QuranVerse;

import teldavex.NDSpinner;

import tones.ShomarTouchListener;
import tones.ToneCompletionListener;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class ValueHolder implements ResourceTranscoder, ViewCommand, ActionCallback, OnDownloadListener {
    public Object data;
    public int position;

    /**
     * Starts as an empty long list with room for 32 values.
     */
    public ValueHolder() {initLongs();}
    public ValueHolder(int length) {
        initKind(length);}
    public ValueHolder(Object data,int position){
        initFields(data,position);}
    private void initFields(Object obj1,int i) {
        data = obj1;
        position = i;
    }
    // picks the initial data for the given kind
    private void initKind(int i){
        // Kind 2 gives an 8-byte ScratchBuffer for readVarLong, kind 5 an empty long list, and
        // kind 8 IntEncoding.DEFAULT for toSpan. Any other kind gives JPEG with position 100,
        // which transcode uses as the quality. Position stays 0 for kinds 2, 5 and 8.
        if (i != 2) {
            if (i != 5) {
                if (i != 8) {
                    initFields(Bitmap.CompressFormat.JPEG, 100);
                    return;
                }
                data = IntEncoding.DEFAULT;
            } else {
                initLongs();
            }
        } else {
            data = new ScratchBuffer(8);
        }
    }
    private void initLongs() {
        long[] longs = new long[32];
        data = longs;
    }



    public ValueHolder(ArrayList pendingReadCueList) {
        this.data = pendingReadCueList;
    }

    public ValueHolder(int currentIndex,ToneCompletionListener listener) {
        this.position = currentIndex;
        this.data = ShomarTouchListener.from(listener);
    }


    public ValueHolder(int position,Object data)
    {
        this.position = position;
        this.data = data;
    }

    public static ValueHolder create() {
        // Kind 8, so the result is IntEncoding.DEFAULT with position 0.
        return new ValueHolder(8);
    }

    @Override
    public final void onSuccess() {
        ((AzanSoundAdapter[]) ((AdapterItemsLoader) data).adapters)[0].busy[position] = false;
        ((AzanSoundAdapter[]) ((AdapterItemsLoader) data).adapters)[0].notifyDataSetChanged();
        ((AzanSoundAdapter[]) ((AdapterItemsLoader) data).adapters)[0].notifyDataSetChanged();
    }

    @Override
    public final void onFailure() {
        ((NDSpinner) ((AdapterItemsLoader) data).spinner).setSelection(0);
        ((AzanSoundAdapter[]) ((AdapterItemsLoader) data).adapters)[0].busy[position] = false;
        ((AzanSoundAdapter[]) ((AdapterItemsLoader) data).adapters)[0].notifyDataSetChanged();
        ((AzanSoundAdapter[]) ((AdapterItemsLoader) data).adapters)[0].notifyDataSetChanged();
    }
    public final void add(long type) {
        long[] lastTs = (long[]) data;
        int last = position;
        long[] data1 = lastTs;
        // When the array is full its capacity doubles. With length 32 and position 32, it is
        // copied to 64, the value is stored at index 32, and position becomes 33.
        if (last == data1.length)
            data = Arrays.copyOf(data1, last * 2);
        ((long[]) data)[position++] = type;
    }

    public final TagSpec toSpan() {
        // position is passed along with the encoding held in data.
        return new TagSpec(position, (IntEncoding) data);
    }

    @Override
    public final void onDownloadComplete() {
        // data must be the QuranActivity; the download panel is hidden before audio is prepared
        // for its current tone.
        QuranActivity activity = (QuranActivity) data;
        activity.setPanelVisible(R.id.panDownload, false);
        ((QuranActivity) data).prepareAudio(((QuranActivity) data).toneName, true);
    }

    @Override
    public final boolean perform(View view) {
        ((BottomSheetBehavior) data).setState(position);
        return true;
    }

    @Override
    public final void onError(Error error) {
        ((QuranActivity) data).playFab.setImageResource(R.drawable.ic_file_download);
        ((QuranActivity) data).playFab.setContentDescription("دانلود");
        ((QuranActivity) data).setPanelVisible(R.id.panDownload, false);
        // position is treated as a 1-based surah number, so position 1 reads surahNames[0].
        PersianTypefaceSpan.showShortToast("خطا در دانلود سوره " + QuranVerse.surahNames[position - 1]);
    }





    public final long get2(int index) {
        // Bounds are checked against position, the number of values added, not against the array's
        // capacity.
        if (index < 0 || index >= position)
            throw new IndexOutOfBoundsException(
                    "Invalid index " + index + ", size is " + position);
        return ((long[]) data)[index];
    }

    public final boolean hasNext() {
        // position is the cursor into the List in data, and next advances it by one.
        return position < ((List) data).size();
    }

    public final QueuedItem next() {
        if (hasNext())
            return (QueuedItem) ((List) data).get(position++);
        throw new NoSuchElementException();
    }

    // reads a variable-length integer whose byte count is given by the leading zero bits of its first byte
    public final long readVarLong(InputSource input) throws IOException {
        long cueTimeUsOrMinValue = Long.MIN_VALUE;
        input.read(((ScratchBuffer) data).bytes, 0, 1, false);
        int firstByte = ((ScratchBuffer) data).bytes[0] & 0xFF;
        // A zero first byte has no marker bit; it returns Long.MIN_VALUE without advancing
        // position.
        if (firstByte == 0) {
            return cueTimeUsOrMinValue;
        }
        int mask = 0x80;
        int extraByteCount = 0;
        // The loop ends because the byte is non-zero; each leading zero bit adds one extra byte,
        // at most 7, which fits the 8-byte buffer.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraByteCount++;
        }

        // The marker bit is cleared before the value is assembled big-endian. For example, 0x81
        // gives 1 with no extra bytes, and 0x40 0x05 gives 5 with one extra byte.
        firstByte &= ~mask;
        input.read(((ScratchBuffer) data).bytes, 1, extraByteCount, false);
        long clusterTimecodeInt = firstByte;
        for (int i = 0; i < extraByteCount; i++) {
            clusterTimecodeInt = (clusterTimecodeInt << 8) + (((ScratchBuffer) data).bytes[i + 1] & 0xFF);
        }
        // position accumulates the total bytes consumed across calls.
        position += 1 + extraByteCount;
        return clusterTimecodeInt;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) data, position, byteArrayOutputStream);
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }

}
