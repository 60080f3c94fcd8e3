/*
 * Fetches a JSON array of live streams over HTTP on a background thread and hands the entries to
 * the owning activity's list and adapter. doInBackground builds the list and falls back to a
 * built-in set of streams when the request fails, the body is empty, parsing throws or no usable
 * item remains, recording a message in errorMessage on most of these paths. onPostExecute then
 * runs on the UI thread and replaces the activity's list contents before refreshing its adapter.
 */
package mobi.teldavex.SayAzan.tools;

import mobi.teldavex.SayAzan.Alarmio;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import de.EntryInfo;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveListLoader extends AsyncTask<Void, Void, ArrayList<EntryInfo>> {
	
	public final LiveListActivity activity;
	/**
	 * Written on the background thread and read in onPostExecute; it stays empty when the remote
	 * list loads.
	 */
	public String errorMessage = "";
	
	public LiveListLoader(LiveListActivity activity) {
		this.activity = activity;
	}

	@Override
	public ArrayList<EntryInfo> doInBackground(Void... voids) {
		ArrayList<EntryInfo> liveData = new ArrayList<>();
		HttpURLConnection conn = null;
		BufferedReader reader = null;

		try {
			// LIVE_LIST_URL, when set, points the list at another server, such as a local one in tests.
			URL url = new URL(Alarmio.prefs.getString("LIVE_LIST_URL", "https://live-list.example/live.json"));
			// Both timeouts are in milliseconds, so a stalled server fails after 15 seconds per
			// phase and lands in the catch, which returns the default list.
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();

			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				errorMessage = "خطا در دریافت اطلاعات از سرور. کد: " + responseCode;
				return defaultLiveList();
			}

			InputStream inputStream = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder response = new StringBuilder();
			String line;
			// readLine strips line breaks, so the body is joined into one line, which JSON parsing
			// accepts because line breaks between tokens are whitespace.
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}

			String responseStr = response.toString().trim();
			if (responseStr.isEmpty()) {
				errorMessage = "فایل اطلاعات خالی است.";
				return defaultLiveList();
			}

			JSONArray jsonArray = new JSONArray(responseStr);
			// Any element that is not an object makes getJSONObject throw, so the whole remote
			// list is replaced by the defaults rather than skipping that item.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				// Missing fields default to id 0 and empty texts. Only a blank url drops an item:
				// of three items where one has url "  ", two entries are kept.
				int id = item.optInt("id", 0);
				String title = item.optString("title", "");
				String subtitle = item.optString("subtitle", "");
				String itemUrl = item.optString("url", "");

				if (itemUrl != null && !itemUrl.trim().isEmpty()) {
					liveData.add(new EntryInfo(title, id, subtitle, itemUrl));
				}
			}

			if (liveData.isEmpty()) {
				errorMessage = "لیست دریافتی خالی است.";
				return defaultLiveList();
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "خطا در اتصال یا پردازش اطلاعات.";
			return defaultLiveList();
		} finally {
			// The finally block also runs on the early returns above, so the stream and connection
			// are released on every path.
			if (reader != null) {
				try { reader.close(); } catch (Exception ignored) {}
			}
			if (conn != null) conn.disconnect();
		}

		if (liveData == null || liveData.isEmpty()) {
			return defaultLiveList();
		}

		return liveData;
	}

	// Built-in streams used whenever the remote list can't be loaded.
	private static ArrayList<EntryInfo> defaultLiveList() {
		ArrayList<EntryInfo> list = new ArrayList<>();
		list.add(new EntryInfo("مکه مکرمه", 1, "مسجد الحرام",
				"https://al-ekhbaria-prod-dub.shahid.net/out/v1/9885cab0a3ec4008b53bae57a27ca76b/index_6.m3u8"));
		list.add(new EntryInfo("مدینه منوره", 2, "مسجد النبی",
				"http://m.live.net.sa:1935/live/sunnah/chunklist_w971172571.m3u8"));
		list.add(new EntryInfo("کربلای معلی", 23, "حرم امام حسین",
				"https://stream.alkafeel.net/live/alkafeel/playlist.m3u8"));
		list.add(new EntryInfo("کربلای معلی", 22, "شبکه الکفیل",
				"https://alkafeel.net/stream?lang=pr"));
		list.add(new EntryInfo("مشهد مقدس", 36, "حرم رضوی",
				"https://newlive.nasimrezvan.com/hls/Haramrazavi/index.m3u8"));
		list.add(new EntryInfo("مشهد مقدس", 37, "روضه رضوی",
				"https://newlive.nasimrezvan.com/hls/Rawzeh-ye-Monavvareh/index.m3u8"));
		list.add(new EntryInfo("مشهد مقدس", 38, "صحن انقلاب",
				"https://newlive.nasimrezvan.com/hls/Enghelab-Sahn/index.m3u8"));
		list.add(new EntryInfo("مشهد مقدس", 39, "صحن آزادی",
				"https://newlive.nasimrezvan.com/hls/Azadi-Sahn/index.m3u8"));
		list.add(new EntryInfo("مشهد مقدس", 40, "صحن گوهرشاد",
				"https://newlive.nasimrezvan.com/hls/Goharshad-Sahn/index.m3u8"));
		list.add(new EntryInfo("کاظمین", 41, "حرم امام کاظم و امام جواد",
				"https://live.aljawadain.org/live/broadcast/playlist.m3u8"));
		list.add(new EntryInfo("شهر مقدس قم", 51, "حرم حضرت معصومه",
				"https://media.tekye.net/play/sYggPj476DfV5s8xuc5UR27hUNSRIdkT.m3u8"));
		list.add(new EntryInfo("شهر مقدس قم", 52, "مسجد مقدس جمکران",
				"https://media.tekye.net/play/UgMAzCMywum3MHbev9EW6XEc35zUv4Kh.m3u8"));
		list.add(new EntryInfo("شهرری", 61, "حرم عبدالعظیم حسنی",
				"https://live.abdulazim.com/hls/haram.m3u8"));
		return list;
	}

	@Override
	public void onPostExecute(ArrayList<EntryInfo> result) {
		// Clearing first keeps a repeated load from appending duplicates to entries that are
		// already shown.
		activity.liveList.clear();

		if (result != null && !result.isEmpty()) {
			activity.liveList.addAll(result);
			// The adapter must be notified after the list changes so the view redraws from the new
			// contents.
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.adapter.notifyDataSetChanged();
			// errorMessage is only shown here, when the result is null or empty.
			Toast.makeText(activity,
				errorMessage.isEmpty() ? "هیچ موردی برای نمایش وجود ندارد." : errorMessage,
				Toast.LENGTH_LONG
			).show();
		}
	}
}
