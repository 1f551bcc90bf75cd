/*
 * Shows the saved weather cities in a list, lets the user make one current by tapping it, delete
 * cities in edit mode, and add new ones through a search. onCreate runs bindViews, initData and
 * bindListeners in that order. The adapter is filled from CityWeatherManager, and a registered
 * observer pushes the manager's list back into the adapter whenever a city is added. A search
 * shows a loading dialog, asks CityDataSource for matching locations and offers them in a picker
 * whose choice is added to the manager. editMode is shared state that every row reads when it
 * binds, so toggling it rebinds the list.
 */
package com.welnodor.sdk.lib.basewidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.lib.weatherdata.core.module.city.CityDataSource;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.CityWeatherAdapter;
import androidx.appcompat.app.AlertDialog;
import unnamed.DisplayUtils;
import unnamed.KeyboardUtils;
import unnamed.ListResultCallback;
import unnamed.LoadingDialogs;

/**
 * 天气城市管理界面, 可删除无用城市、增加新城市
 */
public class AbsAddressActivity extends LBaseSupportActivity {
    private ListView listView;
    private ImageView backButton;
    private TextView titleView;
    private ImageView searchButton;
    private ImageView editButton;
    private LinearLayout editLayout;
    public EditText searchEdit;

    public CityWeatherManager weatherManager;
    public CityListAdapter adapter;
    public LayoutInflater inflater;
    public Context context;
    /**
     * When true, rows show delete buttons instead of the current-city marker, row taps do nothing
     * and search is disabled; it changes only through setEditMode.
     */
    public boolean editMode = false;
    /**
     * Created on the first search and reused by later ones.
     */
    public Dialog loadingDialog;

    /**
     * Kept in a field so setEditMode can detach it while editing and reattach it afterwards.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private CityWeatherManager.CityWeatherObserver weatherObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setup();
    }

    /**
     * The order matters: bindViews sets context and listView, which initData needs for the
     * inflater and the adapter, and bindListeners uses the adapter and weatherManager that
     * initData creates.
     */
    private void setup() {
        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews() {
        context = this;
        ImageView statusBarView = findViewById(R.id.activity_address_status_bar);
        DisplayUtils.setupStatusBarView(AbsAddressActivity.this, statusBarView);
        ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = DisplayUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(statusBarView.getLayoutParams());

        searchEdit = findViewById(R.id.activity_address_search_bar_edit);
        // The cursor stays hidden until the field is tapped, which the click listener set in
        // bindListeners handles.
        searchEdit.setCursorVisible(false);
        listView = findViewById(R.id.activity_address_cities_list);
        backButton = findViewById(R.id.activity_address_title_bar_back);
        titleView = findViewById(R.id.activity_address_title_bar_title);
        editButton = findViewById(R.id.activity_address_title_bar_edit);
        searchButton = findViewById(R.id.activity_address_search_bar_search);
        editLayout = findViewById(R.id.activity_address_search_bar_layout);
    }

    private void initData() {
        weatherManager = CityWeatherManager.getInstance();
        inflater = LayoutInflater.from(context);
        // The adapter is filled once from the manager's current list; later additions arrive
        // through the observer registered in bindListeners.
        adapter = new CityListAdapter(weatherManager.getAllCityWeathersSync());
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search does nothing in edit mode.
                if (!editMode) {
                    // Removes every space, not only those at the ends, so "  New York " is
                    // searched as "NewYork"; an empty result opens the keyboard instead of
                    // searching.
                    String query = String.valueOf(searchEdit.getText()).trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(query)) {
                        KeyboardUtils.showKeyboard(context ,searchEdit);
                    } else {
                        KeyboardUtils.hideKeyboard(context);
                        searchCity(query);
                    }
                }
            }
        });
        //选择城市
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Makes the tapped city current and closes the screen; getCity returns null for a
                // position past the end of the list.
                weatherManager.setCurrentCityWeatherSync(adapter.getCity(position));
                finish();
            }
        };
        listView.setOnItemClickListener(itemClickListener);
        //输入城市搜索框点击开启光标
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
            }
        });
        //输入城市按下enter键搜索
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one Enter press starts one search rather
                // than one for the press and one for the release.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车键
                        // Enter passes the text as typed, spaces included; returning true consumes
                        // the key event only when a search starts.
                        String query = AbsAddressActivity.this.searchEdit.getText().toString();
                        if (TextUtils.isEmpty(query)) {
                            return false;
                        }
                        searchCity(query);
                        return true;
                    }
                }
                return false;
            }
        });
        //监听天气城市列表数据
        weatherObserver = new CityWeatherAdapter() {
            @Override
            public void onCityWeatherAdded(Context context, List<CityWeather> cityWeathers, int index, CityWeather addedCity) {
                super.onCityWeatherAdded(context, cityWeathers, index, addedCity);
                // Replaces the adapter contents with the manager's list after a city is added,
                // which refreshes the rows.
                adapter.setCities(cityWeathers);
            }
        };
        // finish() and onDestroy() unregister this observer.
        weatherManager.registerCityWeatherObserver(context, weatherObserver);
    }

    /**
     * Detaches the row click listener while editing so taps cannot change the current city, swaps
     * the title icon, and dims and disables the search bar. Passing null to setCities leaves the
     * list unchanged and only calls notifyDataSetChanged, so every row redraws in the new mode.
     */
    public void setEditMode(boolean value) {
        this.editMode = value;
        listView.setOnItemClickListener(value ? null : itemClickListener);
        editButton.setImageResource(value ? R.drawable.lw_address_title_done : R.drawable.lw_address_title_edit);
        editLayout.setAlpha(value ? 0.4f : 1f);
        searchEdit.setEnabled(!value);
        adapter.setCities(null);
    }

    /**
     * Shows the loading dialog, then asks CityDataSource for locations matching query. The
     * callback dismisses the dialog and either offers the matches in a picker or shows a failure
     * toast.
     */
    public void searchCity(String query) {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(context,0,getString(R.string.language_loading));
        }

        // Any exception from show() is printed and ignored, so the lookup below still runs.
        try {

            loadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

        CityDataSource.get(context, query, null, new ListResultCallback<CityLocation>() {
            @Override
            public void onListResult(Context context, int resultCode, List<CityLocation> cityLocations, Bundle bundle) {

                // Success means a result code of -1 together with at least one location; a null
                // list, an empty list or any other code ends in the failure toast.
                if (resultCode == -1 && cityLocations != null && cityLocations.size() > 0) {

                    loadingDialog.dismiss();

                    // Each label takes the first non-empty value of cityName, showName and
                    // longName, and a null location gets an empty label, so the array stays
                    // aligned with cityLocations by index.
                    String[] cityNames = new String[cityLocations.size()];
                    for (int i = 0; i < cityLocations.size(); i++) {
                        CityLocation city = cityLocations.get(i);
                        Map<String, String> languages = new HashMap<>();
                        if (city == null) {
                            cityNames[i] = "";
                        } else if (!TextUtils.isEmpty(city.cityName)) {
                            cityNames[i] = city.cityName;
                        } else if (!TextUtils.isEmpty(city.showName)) {
                            cityNames[i] = city.showName;
                        } else if (!TextUtils.isEmpty(city.longName)) {
                            cityNames[i] = city.longName;
                        } else {
                            cityNames[i] = "";
                        }
                    }
                    new AlertDialog.Builder(AbsAddressActivity.this.context).setTitle(getString(R.string.language_location_city_legend)).setItems(cityNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes cityLocations directly because the labels were built
                            // in the same order; the added city reaches the list through the
                            // observer.
                            if (cityLocations != null && which >= 0 && which < cityLocations.size()) {
                                weatherManager.addCityWeatherSync(cityLocations.get(which));
                            } else {
                                Toast.makeText(AbsAddressActivity.this.context, R.string.language_weather_searched_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).show();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(AbsAddressActivity.this.context, R.string.language_weather_searched_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void finish() {
        weatherManager.unregisterCityWeatherObserver(context, weatherObserver);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        weatherManager.unregisterCityWeatherObserver(context, weatherObserver);
        super.onDestroy();
    }

    /**
     * Backs the list with CityWeather entries. The constructor keeps the list it is given rather
     * than copying it and uses a new empty list for null, so setCities clears and refills that
     * same list object.
     */
    public class CityListAdapter extends BaseAdapter {

        private List<CityWeather> cities;

        public CityListAdapter(@Nullable List<CityWeather> cities) {
            if (cities != null) {
                this.cities = cities;
            } else {
                this.cities = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        /**
         * Returns null for positions at or past the end instead of throwing.
         */
        public CityWeather getCity(int position) {
            return position < cities.size() ? cities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the city id as the row id, or -1 past the end of the list.
            return position < cities.size() ? cities.get(position).cityId : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            // Rows are recycled: a view is inflated and its holder stored as the tag only when
            // convertView is null; otherwise the stored holder is reused and rebound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lw_address_list_item, null, false);
                holder = new CityViewHolder(context, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.bindCity(context, getCity(position));
            return convertView;
        }

        /**
         * Null or empty input leaves the current rows in place; in both cases notifyDataSetChanged
         * rebinds all visible rows.
         */
        public void setCities(List<CityWeather> cities) {
            if (cities != null && cities.size() > 0) {
                this.cities.clear();
                this.cities.addAll(cities);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views. The delete button carries the row's CityWeather as its tag, set by
     * bindCity, so the single click listener created in the constructor acts on whichever city is
     * currently bound.
     */
    public class CityViewHolder {

        public TextView cityNameView;
        public ImageView deleteView;
        public ImageView locationView;
        private Drawable[] cityNameDrawables;

        public CityViewHolder(Context context, View view) {
            if (view != null) {
                cityNameView = view.findViewById(R.id.lw_address_list_item_city_name);
                // Saves the name view's compound drawables from the layout so bindCity can restore
                // them on recycled rows.
                cityNameDrawables = cityNameView.getCompoundDrawables();
                deleteView = view.findViewById(R.id.lw_address_list_item_delete);
                locationView = view.findViewById(R.id.lw_address_list_item_location);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityWeather city = (CityWeather) v.getTag();
                        if (city != null) {
                            // Before the current city is deleted, the location city is made
                            // current.
                            if (city.isCurrent()) {
                                weatherManager.setCurrentCityWeatherSync(weatherManager.getLocationCityWeatherSync());
                            }
                            weatherManager.deleteCityWeatherSync(city);
                        }
                    }
                });
            }
        }

        public void bindCity(Context context, CityWeather city) {
            deleteView.setTag(city);
            if (city != null && city.location != null) {
                // The saved drawables are restored first because a recycled row may have had them
                // cleared. Only non-default cities then drop them, so the default city keeps its
                // icons.
                cityNameView.setCompoundDrawables(cityNameDrawables[0], cityNameDrawables[1], cityNameDrawables[2], cityNameDrawables[3]);
                if (!city.isDefault()) {
                    cityNameView.setCompoundDrawables(null, null, null, null);
                    cityNameView.setText(city.location.cityName);
                } else if (!TextUtils.isEmpty(city.location.cityName)) {
                    cityNameView.setText(city.location.cityName);
                } else if (!TextUtils.isEmpty(city.location.showName)) {
                    cityNameView.setText(city.location.showName);
                } else if (!TextUtils.isEmpty(city.location.longName)) {
                    cityNameView.setText(city.location.longName);
                } else {
                    cityNameView.setText("No located city");
                }
            } else {
                cityNameView.setText("");
            }
            // In edit mode the location marker is hidden and the delete button appears on every
            // city except the default one. Otherwise delete buttons are hidden and the marker
            // shows only on the current city.
            if (editMode) {
                locationView.setVisibility(View.GONE);
                deleteView.setVisibility(city.isDefault() ? View.GONE : View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
                locationView.setVisibility(city.isCurrent() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
