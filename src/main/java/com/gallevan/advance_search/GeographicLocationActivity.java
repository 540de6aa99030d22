/*
 * Lets the user choose a country, a city and a search radius for the advanced search. It writes
 * them into AdvanceSearchActivity's static fields, its type5 summary view, and JobFragment's saved
 * radius and location. The country name and id come from preferences; tapping the country row
 * opens GetCountryListActivity and closes this screen. Typing in the city field drives
 * BookAutoCompleteAdapter, whose filter calls findCity to post the keyword and current countryId
 * and turns the returned names into suggestions. Go and back both run applyLocationSelection,
 * which reads the shared static geowhere rather than the field's text.
 */
package com.gallevan.advance_search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gallevan.Fragments.JobFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.PersistentCookieStore;
import com.gallevan.Utils.UserApi;
import com.gallevan.lawcrossing.GetCountryListActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.search.DelayAutoCompleteTextView;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeographicLocationActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	TextView headerTitle;
	FrameLayout goLayout;
	/**
	 * Static, so geowhere survives from one instance to the next unless the intent's place extra
	 * or onCreate's reset replaces it; country and countryId are reread from preferences in each
	 * onCreate.
	 */
	public static String country, geowhere, message, countryId, sessi;
	Spinner radiusSpinner;
	public String response, strResponse;
	LinearLayout countryListLayout;
	public static TextView textcountry;
	/**
	 * Passed to setDropDownHeight, so it is in pixels.
	 */
	int dropDownHeight = 150;
	public static DelayAutoCompleteTextView city;
	private PreferenceUtils preferences;
	/**
	 * Set from findCity's callback to the last HTTP status code received.
	 */
	public int responseCode = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo_location);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		preferences = new PreferenceUtils(this);

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setText("Location");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

		goLayout = findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		// Application of the Array to the Spinner
		String[] items = new String[] { "25", "5", "10", "15", "50", "100", };

		radiusSpinner = (Spinner) findViewById(R.id.osversions);
		radiusSpinner.setSelection(3);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, items);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		radiusSpinner.setPrompt("Pick One");
		radiusSpinner.setAdapter(spinnerArrayAdapter);
		radiusSpinner.setOnItemSelectedListener(this);
		// Restores the radius last applied, which applyLocationSelection saves in
		// JobFragment.strGeoRadious; getPosition gives -1 for a value not in items.
		if (AppUtils.isValidString(JobFragment.strGeoRadious)) {
			int spinnerPostion = spinnerArrayAdapter.getPosition(JobFragment.strGeoRadious);
			radiusSpinner.setSelection(spinnerPostion);
		}

		countryListLayout = findViewById(R.id.countrylist);
		textcountry = (TextView) findViewById(R.id.textcountry);
		textcountry.setTypeface(AppUtils.custom_font_MontserratRegular);

		Objects.requireNonNull(preferences);
		country = preferences.getString("COUNTRYNAME");
		Objects.requireNonNull(preferences);
		countryId = preferences.getString("COUNTRYID");

		if (getIntent().hasExtra("place")) {
			geowhere = getIntent().getStringExtra("place");
		}

		// With no saved country name the label shows United States, while countryId stays whatever
		// preferences returned.
		if (country.equals("")) {
			textcountry.setText("United States");
		} else {
			textcountry.setText(country);
		}

		city = findViewById(R.id.et_book_city);
		// Suggestions are fetched only once at least two characters are typed.
		city.setThreshold(2);
		city.setDropDownHeight(dropDownHeight);
		city.setAdapter(new BookAutoCompleteAdapter(this)); // setting the adapter
		city.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator_city));

		city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only choosing a suggestion sets geowhere; text typed but not picked never
				// reaches applyLocationSelection.
				geowhere = parent.getItemAtPosition(position).toString();
			}
		});
		city.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
		countryListLayout.setOnClickListener(this);

		// Makes countryId non-null, so applyLocationSelection takes its branch that copies both
		// the id and the country label.
		if (countryId == null) {
			countryId = "";
		}
		// A saved location refills the field; otherwise geowhere is reset to "" so the summary
		// code can test it with equals.
		if (AppUtils.isValidString(geowhere)) {
			city.setText(geowhere);
		} else {
			city.setText("");
			geowhere = "";
		}

		goLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLocationSelection();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Leaves without applying: the picker opens with Type "Geo" and this screen finishes, so
		// nothing from here is written to AdvanceSearchActivity, though the static geowhere is
		// kept.
		if (v.getId() == R.id.countrylist) {
			Intent i = new Intent(GeographicLocationActivity.this,
					GetCountryListActivity.class);
			i.putExtra("Type", "Geo");
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Reselects the position already chosen; the radius is read from the spinner only when the
	 * selection is applied.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		radiusSpinner.setSelection(pos);
		String srtminis = (String) radiusSpinner.getSelectedItem();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Applied after super.onBackPressed() because results travel through static fields, not an
		// activity result.
		applyLocationSelection();
	}

	private void applyLocationSelection() {
		try {
			String strGeoRadious = "";
			// A null countryId clears the stored id but leaves strGeoCountry as it was.
			if (countryId == null) {
				AdvanceSearchActivity.strGeoCountryId = "";
			} else {
				AdvanceSearchActivity.strGeoCountryId = countryId;
				AdvanceSearchActivity.strGeoCountry = textcountry.getText().toString();
			}

			AdvanceSearchActivity.strGeoLocation = geowhere;
			AdvanceSearchActivity.strGeoRadious = String.valueOf(radiusSpinner.getSelectedItem());

			// Summary lines are joined with newlines: country "United States", place "Boston" and
			// radius "25" give "United States\nBoston\n25".
			if (!AdvanceSearchActivity.strGeoCountry.equals("")) {
				strGeoRadious = AdvanceSearchActivity.strGeoCountry;
				if (!geowhere.equals(""))
					strGeoRadious += "\n" + geowhere;
				if (!AdvanceSearchActivity.strGeoRadious.equals("")) {
					strGeoRadious += "\n" + AdvanceSearchActivity.strGeoRadious;
				}

				AdvanceSearchActivity.type5.setVisibility(View.VISIBLE);
				AdvanceSearchActivity.type5.setText(strGeoRadious);
				AdvanceSearchActivity.strAdvanceType5 = strGeoRadious;
				// Saved in JobFragment so the next onCreate can preselect this radius.
				JobFragment.strGeoRadious = AdvanceSearchActivity.strGeoRadious;
				JobFragment.strGeoLocation = geowhere;
			} else {
				// Without a country name the summary is hidden, though strGeoLocation and
				// strGeoRadious have already been written.
				AdvanceSearchActivity.type5.setVisibility(View.GONE);
			}

			// finish() is inside the try, so an exception in any step above leaves the screen open
			// with nothing reported.
			finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Inner class, so it can call the activity's findCity and thus sends the activity's current
	 * countryId.
	 */
	public class BookAutoCompleteAdapter extends BaseAdapter implements Filterable {

		// Used to store autocomplete items till the filter returns with api response
		private List<String> items = new ArrayList<>();
		/**
		 * Used to inflate dropdown rows and passed to findCity for the cookie store.
		 */
		private Context context;

		// constructor
		public BookAutoCompleteAdapter(Context context) {
			this.context = context;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public String getItem(int pos) {
			return items.get(pos);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Inflates a row only when none is recycled; a reused view just has its text replaced.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.simple_dropdown_item_2line, parent, false);
			}

			TextView textView = (TextView) convertView.findViewById(R.id.text1);
			textView.setText(getItem(pos).toString());
			return convertView;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Filterable#getFilter()
		 */
		@Override
		public Filter getFilter() {
			return new Filter() {

				/*
				 * (non-Javadoc)
				 *
				 * @see
				 * android.widget.Filter#publishResults(java.lang.CharSequence,
				 * android.widget.Filter.FilterResults)
				 */
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// if resultCount > 0 then data is populated and the list is
					// refreshed
					if ((results != null) && (results.count > 0)) {
						// The new list replaces the previous suggestions; a null or empty result
						// keeps the old items and invalidates the dropdown instead.
						items = (List<String>) results.values;
						notifyDataSetChanged();
					} else {
						// no data and this will not refresh the
						// dropdown list
						notifyDataSetInvalidated();
					}
				}

				/*
				 * (non-Javadoc)
				 *
				 * @see
				 * android.widget.Filter#performFiltering(java.lang.CharSequence
				 * )
				 */
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults result = new FilterResults();
					// A null constraint returns empty results with count 0, which publishResults
					// treats as no data.
					if (constraint != null) {
						// performFiltering runs on the Filter's worker thread, so the network
						// lookup in findCity does not run on the UI thread.
						List<String> item = findCity(context, String.valueOf(constraint));
						result.values = item;
						result.count = item.size();
					}
					return result;
				}
			};
		}

	}

	/**
	 * Builds a new OkHttp client and Retrofit instance on every call. It posts the country id, the
	 * keyword and a cap of 100 records, and waits for the reply (the filter calls this on its
	 * worker thread).
	 */
	public List<String> findCity(Context context, String cityKeyword) {
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		// BODY level logs full request and response bodies.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		// Cookies go through a PersistentCookieStore on this context with ACCEPT_ALL, so every
		// cookie the server sets is accepted.
		CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context),
				CookiePolicy.ACCEPT_ALL);
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(loggingInterceptor)
				.connectTimeout(120, TimeUnit.SECONDS)
				.readTimeout(120, TimeUnit.SECONDS)
				.cookieJar(new JavaNetCookieJar(cookieManager))
				.addNetworkInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException
					{
						Request originalRequest = chain.request();
						Request requestWithUserAgent = originalRequest
								.newBuilder()
								.addHeader("Content-Type", "application/json")
								.build();

						return chain.proceed(requestWithUserAgent);
					}
				})
				.build();

		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://server.example/slim/")
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		final UserApi service = retrofit.create(UserApi.class);

		final MediaType JSON = MediaType.parse("application/json");
		JSONObject jsonObject = new JSONObject();
		try
		{
			// For keyword "bos" the body is
			// {"country":<countryId>,"location":"bos","totalrecord":"100"}; countryId may be an
			// empty string when none was saved.
			jsonObject.put("country", countryId);
			jsonObject.put("location", cityKeyword);
			jsonObject.put("totalrecord", "100");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		final RequestBody body = RequestBody.create(JSON, jsonObject.toString());

		// found is filled only inside onResponse, so the returned list holds just the names added
		// before AppUtils.execute returns.
		final List<String> found = new ArrayList<>();
		Call<JsonObject> call = service.getlocationdetails(body);
		AppUtils.execute(call, new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> request, Throwable throwable) {
				AppLog.LogE("onFailure ", "" + throwable.fillInStackTrace());
			}

			@Override
			public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
				try {
					AppLog.LogE("onResponse ", "" + response.body());
					// Retrofit gives a null body for an unsuccessful response, so toString()
					// throws here and the outer catch logs it; found stays empty.
					String strBody = response.body().toString();
					String strMessage = String.valueOf(response.message());
					GeographicLocationActivity.this.responseCode = response.code();

					try {
						// Expects a result array of objects with a name field; a bad entry stops
						// the loop, keeping the names added before it.
						JSONArray jsonArr = new JSONObject(strBody).getJSONArray("result");
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject job = jsonArr.getJSONObject(i);
							String name = job.getString("name");
							found.add(name);
						}
					} catch (Exception ie) {
						ie.printStackTrace();
					}

				} catch (Exception e) {
					AppLog.LogE("Exception ", e.getMessage());
					e.printStackTrace();
				}
			}
		});

		return found;

	}

}
