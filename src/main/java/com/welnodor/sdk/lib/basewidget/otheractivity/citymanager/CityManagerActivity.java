/*
 * Screen for managing the saved cities. It loads every stored CityWeather synchronously, shows
 * them in a RecyclerView through CityListAdapter, and lets the user pick, delete or add a city.
 * Text typed in the search field goes to searchCity, which asks CityDataSource for matches behind
 * a loading dialog and passes a non-empty result to showSearchResults, whose list dialog adds the
 * chosen city. The cityWeathers field is shared by the adapter listener, the delete dialog and the
 * duplicate check. selectedIndex carries the tapped row from the list to the delete dialog.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity.citymanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.basewidget.swipe.activity.SwipeBackActivity;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.city.CityDataSource;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import java.util.List;

import unnamed.CityListAdapter;
import unnamed.CityLocation;
import unnamed.CityWeather;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import unnamed.DisplayUtils;
import unnamed.ImageTinter;
import unnamed.ListResultCallback;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.ToastUtils;
import unnamed.WeatherLoadingDialog;
import com.welnodor.sdk.lib.basewidget.R;

public class CityManagerActivity extends SwipeBackActivity {

  /**
   * Intent extra key, set to true in the result when the first row's button is pressed, so the
   * caller can tell that a relocation was asked for.
   */
  public static String resultKeyNeedRelocation = "result_key_need_relocation";
  /**
   * Snapshot of the saved cities read synchronously from the CityWeatherManager; it is replaced
   * after a delete completes, and the click handlers index it by adapter position.
   */
  public List<CityWeather> cityWeathers;
  public AlertDialog dialog;
  public Context context;
  /**
   * Records whether the last search came from the button or the keyboard; this class only writes
   * it.
   */
  public String inputSource;
  /**
   * Row position stored when the delete dialog is opened and read when its delete button is
   * pressed.
   */
  public int selectedIndex;
  /**
   * Start time of the most recent search; each search keeps its own copy so its callback can tell
   * whether a newer search has begun.
   */
  public long searchStartTime;
  public EditText searchInput;
  public ImageView clearButton;
  public CityListAdapter adapter;
  public SDKContext sdkContext;
  public WeatherLoadingDialog progressDialog;
  private RecyclerView recyclerView;
  private ImageView searchButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the value is already in place when the base class's onCreate
    // runs.
    SKINS = false;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_city_manager_old);
    this.context = this;
    this.sdkContext = SDKContext.getInstance();
    // The list must be loaded before init, because initRecyclerView builds the adapter from it.
    this.cityWeathers = sdkContext.getCityWeatherManager().getAllCityWeathersSync();
    this.init();
  }

  /**
   * Views are looked up first because the listeners and the adapter use them, and the loading
   * dialog is created before any search can show it.
   */
  private void init() {
    initViews();
    progressDialog = new WeatherLoadingDialog(this.context);
    // Closing the loading dialog also makes a pending search result be ignored, since searchCity
    // only handles a result while this dialog is showing.
    progressDialog.setListener(new WeatherLoadingDialog.OnCloseListener() {
      @Override
      public void onClose() {
        if (null != progressDialog) {
          progressDialog.dismiss();
        }
      }
    });
    setStatusBarColor();
    initToolbar();
    initListeners();
    initRecyclerView();

    // Only builds the delete confirmation dialog; the row button handler shows it later.
    showDeleteDialog();
  }

  private void setStatusBarColor() {
    DisplayUtils.setStatusBarColor(this, ContextCompat.getColor(context, R.color.city_manager_status_bar));
  }

  private void initViews() {
    this.searchInput = findViewById(R.id.city_search_edit);
    this.recyclerView = findViewById(R.id.city_recycler);
    this.clearButton = findViewById(R.id.city_search_clear);
    this.searchButton = findViewById(R.id.city_search_button);
  }

  private void showDeleteDialog() {
    dialog = new AlertDialog.Builder(this.context).setTitle(this.getString(R.string.delete_city_title))
        .setPositiveButton(getString(R.string.dialog_button_delete), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            CityWeatherManager cityWeatherManager = sdkContext.getCityWeatherManager();

            // If the city being removed is the current one, the location-based city is made
            // current before the deletion.
            if (cityWeathers.get(CityManagerActivity.this.selectedIndex).isCurrent()) {
              cityWeatherManager.setCurrentCityWeather(cityWeatherManager.getLocationCityWeatherSync(), null);
            }

            cityWeatherManager.deleteCityWeather(cityWeathers.get(CityManagerActivity.this.selectedIndex),
                new ResultCallback<CityWeather>() {
                  @Override
                  public void onResult(Context context, int resultCode, CityWeather result, Bundle bundle) {
                    // The callback replaces the whole list with a fresh read from the manager
                    // instead of editing it in place.
                    cityWeathers = SDKContext.getInstance().getCityWeatherManager().getAllCityWeathersSync();
                  }
                });

            // The row is removed from the adapter right away, without waiting for the delete
            // callback.
            adapter.removeCity(CityManagerActivity.this.selectedIndex);
          }
        }).setNegativeButton(getString(R.string.dialog_button_back).toUpperCase(), null).create();
  }

  private void initToolbar() {
    ImageView backButton = findViewById(R.id.toolbar_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CityManagerActivity.this.finish();
      }
    });
    backButton.setImageResource(R.drawable.ic_toolbar_back);

    TextView titleView = findViewById(R.id.toolbar_title);
    titleView.setText(R.string.edit_location_title);
    titleView.setTextColor(Color.WHITE);

    findViewById(R.id.toolbar_layout).setBackgroundColor(ContextCompat.getColor(this.context, R.color.city_manager_toolbar));

    // The tint colour is applied to the back icon and also becomes the title's final text colour.
    int colorPrimary = ContextCompat.getColor(this.context, R.color.city_manager_toolbar_tint);
    ImageTinter.tintImageView(R.drawable.ic_toolbar_back, backButton, colorPrimary);
    titleView.setTextColor(colorPrimary);
  }

  private void initListeners() {
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text fires the TextWatcher below, which hides this button once the field is
        // empty.
        searchInput.clearFocus();
        searchInput.getText().clear();
      }
    });

    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // trimSpaces removes every space, so input made only of spaces becomes empty and shows the
        // prompt toast instead of searching.
        String keyword = trimSpaces(String.valueOf(searchInput.getText()));
        if (!keyword.isEmpty()) {
          searchCity(keyword);
          inputSource = "button";
        } else {
          ToastUtils.showToast(context, R.string.sdk_basewidget_weather_input_city_name);
        }
      }
    });

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable text) {
        // The clear button is visible only while the field holds at least one character; the
        // visibility checks skip updates that would change nothing.
        if (searchInput.length() < 1) {
          if (clearButton != null && clearButton.getVisibility() != View.GONE) {
            clearButton.setVisibility(View.GONE);
          }
        } else {
          if (clearButton != null && clearButton.getVisibility() != View.VISIBLE) {
            clearButton.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // An Enter key event counts as a send even when the IME reports a different action id.
        if (event != null) {
          if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
          }
        }

        if (actionId == EditorInfo.IME_ACTION_SEND || handled) {
          String keyword = trimSpaces(String.valueOf(searchInput.getText()));
          if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(context, R.string.sdk_basewidget_weather_input_city_name);
          } else {
            searchCity(keyword);
          }
          // Unlike the button path, the source is recorded even when the field was empty.
          inputSource = "keyboard";
        }
        // Returning false leaves the event to the default editor handling as well.
        return false;
      }
    });

    // Asks to hide the soft keyboard during setup; the service lookup may return null, hence the
    // check.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
  }

  /**
   * Trims both ends, then removes every remaining ASCII space, while other whitespace inside the
   * text is kept. For example, " New  York " becomes "NewYork".
   */
  public String trimSpaces(String text) {
    return text.trim().replaceAll(" ", "");
  }

  private void initRecyclerView() {
    // 构造adapter
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    adapter = new CityListAdapter(context, cityWeathers);
    recyclerView.setAdapter(adapter);
    adapter.setListener(new CityListAdapter.CityItemListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Tapping a row makes that city current and closes the screen without setting a result.
        sdkContext.getCityWeatherManager()
            .setCurrentCityWeather(cityWeathers.get(position), null);
        finish();
      }

      @Override
      public void onButtonClick(View view, int position) {
        // The button on row 0 never deletes; it returns RESULT_OK with the relocation flag and
        // closes the screen.
        if (position == 0) {
          Intent intent = new Intent();
          intent.putExtra(resultKeyNeedRelocation, true);
          setResult(RESULT_OK, intent);
          finish();
        }

        // For any other row the delete dialog opens and the row is remembered for its delete
        // button.
        if (position != 0 && dialog != null) {
          dialog.show();
          selectedIndex = position;
        }
      }
    });
    recyclerView.addItemDecoration(adapter.getDecoration());
  }

  public void searchCity(String text) {
    // Without a connection no search starts and no loading dialog is shown.
    if (!NetworkUtils.isNetworkConnected(context)) {
      ToastUtils.showToast(context, R.string.sdk_basewidget_weather_no_connection);
      return;
    }
    // The local copy acts as a token for this request. If a second search starts, searchStartTime
    // changes and this callback's result is dropped.
    final long started = searchStartTime = System.currentTimeMillis();
    progressDialog.show();
    CityDataSource.get(context, text, null, new ListResultCallback<CityLocation>() {
      @Override
      public void onListResult(Context context, int resultCode, List<CityLocation> result, Bundle bundle) {
        // If the user already closed the loading dialog or searched again, a late result is ignored.
        if (progressDialog.isShowing() && started == searchStartTime) {
          progressDialog.dismiss();
          long dt = (System.currentTimeMillis() - searchStartTime) / 1000L;
          // -1 is the success code of the city lookup
          if (resultCode == -1 && result != null && result.size() > 0) {
            searchInput.clearFocus();
            searchInput.getText().clear();
            showSearchResults(result);
          } else {
            // The network is checked again so a failed lookup can be told apart from a lost
            // connection.
            if (NetworkUtils.isNetworkConnected(CityManagerActivity.this.context)) {
              ToastUtils.showToast(CityManagerActivity.this.context,
                  R.string.sdk_basewidget_weather_can_not_find_city);
            } else {
              ToastUtils.showToast(CityManagerActivity.this.context,
                  R.string.network_error_check);
            }
          }
        }
      }
    });
  }

  public void showSearchResults(List<CityLocation> result) {
    // One 20 dp padding, converted to pixels, is shared by the title and every row.
    int padding = DisplayUtils.dpToPx(context, 20.0f);

    // 构造自定义标题
    TextView title = new TextView(context);
    title.setTextSize(16);
    title.setTextColor(Color.BLACK);
    title.setText(R.string.search_manager_dialog_title);
    Paint paint = title.getPaint();
    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    title.setPadding(padding, padding, padding, 0);

    // 构造自定义内容
    ListView listView = new ListView(context);
    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    listView.setLayoutParams(layoutParams);

    // 构造dialog
    final AlertDialog listDialog =
        new AlertDialog.Builder(context).setCustomTitle(title).setView(listView).create();

    listView.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        return result.size();
      }

      @Override
      public Object getItem(int position) {
        return result.get(position);
      }

      @Override
      public long getItemId(int position) {
        // The row id is the city id returned by matchCityId, not the position.
        return result.get(position).matchCityId(CityManagerActivity.this.context);
      }

      @Override
      public View getView(int position, View view, ViewGroup parent) {
        // A new TextView showing the location's longName is built on every call.
        TextView tv = new TextView(CityManagerActivity.this.context);
        AbsListView.LayoutParams layoutParams =
            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(result.get(position).longName);
        return tv;
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listDialog.dismiss();
        final CityLocation cityLocation = result.get(position);
        // A city whose location equals one already saved is rejected with a toast, and nothing is
        // added.
        for (CityWeather cityWeather : cityWeathers) {
          if (cityWeather.location.equals(cityLocation)) {
            ToastUtils.showToast(context,
                R.string.city_already_added);
            return;
          }
        }
        // The city is saved synchronously before the result is set and the screen closes.
        sdkContext
            .getCityWeatherManager()
            .addCityWeatherSync(cityLocation);
        setResult(RESULT_OK);

        adapter.addCity(cityLocation.showName);
        ToastUtils.showToast(context,
            R.string.sdk_basewidget_weather_city_weather_add_success);
        finish();
      }
    });

    listDialog.show();
  }
}
