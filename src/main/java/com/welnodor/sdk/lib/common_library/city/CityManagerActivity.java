/*
 * Lets the user search for cities, add them to the saved list, delete saved non-default cities and
 * switch to one. Every data operation goes through a CityEditContract.Presenter cast from the
 * inherited presenter field. initListeners binds the views and wires up the search input, and
 * initData attaches the adapter and requests the city list and the current city. Results come back
 * through the View callbacks, which fill the RecyclerView, open a search-result dialog, show or
 * cancel a progress dialog, or close the screen. Duplicate checks and row clicks both read the
 * adapter's current items.
 */
package com.welnodor.sdk.lib.common_library.city;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.base.BaseActivity;

import java.util.List;

import unnamed.CityEditContract;
import unnamed.CityEditPresenter;
import unnamed.CityLocation;
import unnamed.CityViewHolder;
import unnamed.CityWeather;
import unnamed.BaseListAdapter;
import unnamed.Detachable;
import androidx.appcompat.app.AlertDialog;
import unnamed.DisplayUtils;
import unnamed.ToastUtils;

/**
 * Screen for managing the saved city list: search and add cities, delete non-default ones, and
 * pick one to show. Results come back through the CityEditContract.View callbacks below.
 */
public class CityManagerActivity extends BaseActivity implements View.OnClickListener, CityEditContract.View {

    /**
     * Shown only while the search field holds text; the TextWatcher in initListeners switches it
     * between VISIBLE and GONE.
     */
    public ImageView clearButton;

    private ImageView searchButton;

    public EditText searchInput;

    /**
     * Holds the saved cities shown in the RecyclerView. showCityList writes into it and the search
     * dialog checks new picks against its items, so it must exist before either callback runs.
     */
    public CityListAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Replaced on every showLoading call, so hideLoading only ever acts on the most recent dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds the intent from the fragment's context and starts it from the fragment, so the
     * fragment must be attached when this is called.
     */
    public static void start(Fragment host) {
        Intent intent = new Intent(host.getContext(), CityManagerActivity.class);
        host.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentWithTitle(R.layout.activity_city_manager, R.string.city_manager_title);
    }

    @Override
    public void initListeners() {
        // Every listener set below reads these fields, so the lookups have to come first.
        clearButton = findViewById(R.id.btn_clear);
        searchButton = findViewById(R.id.btn_search);
        searchInput = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv_list);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button and any text shows it. Each branch calls
                // setVisibility only when the state actually changes.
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
                // A search runs for the IME send action or for an Enter key event. Any other
                // action returns false, so the editor keeps its default handling.
                boolean isSendAction = actionId == EditorInfo.IME_ACTION_SEND;
                boolean isEnterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (!isSendAction && !isEnterKey) {
                    return false;
                }
                // consume the key-down of Enter and search on key-up only
                if (isEnterKey && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                ((CityEditContract.Presenter) presenter).searchCity(context, searchInput.getText().toString());
                // The soft keyboard is closed once the search request has been made; the null
                // check skips this if the input service is not available.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                return true;
            }
        });

    }

    @Override
    public void initData() {
        // The adapter is created and attached before the two load calls because showCityList
        // writes straight into it. The result of loadCurrentCity arrives in showCity, which only
        // changes the blurred background.
        adapter = new CityListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        ((CityEditContract.Presenter) presenter).loadCityList();
        ((CityEditContract.Presenter) presenter).loadCurrentCity();
    }

    public Detachable buildPresenter() {
        return createPresenter();
    }

    /**
     * The presenter is attached to this activity before it is returned, so its callbacks arrive in
     * the View methods below; buildPresenter just returns this result.
     */
    public CityEditContract.Presenter createPresenter() {
        CityEditPresenter presenter = new CityEditPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The search button sends the field text as it is, even when empty. The clear button
        // empties the text, which fires the TextWatcher and so hides the button itself.
        int viewId = v.getId();
        if (R.id.btn_search == viewId) {
            ((CityEditContract.Presenter) presenter).searchCity(this, searchInput.getText().toString());
        } else if (R.id.btn_clear == viewId) {
            searchInput.getText().clear();
        }
    }

    @Override
    public void showSearchResults(@NonNull final List<CityLocation> cities) {
        // Builds a one-off AlertDialog whose body is a ListView of the results. The padding is 20
        // dp converted to pixels and is shared by the title and every row.
        int padding = DisplayUtils.dip2px(context, 20.0F);
        final ListView listView = new ListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        TextView titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(R.string.search_manager_dialog_title);
        titleView.getPaint().setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titleView.setPadding(padding, padding, padding, 0);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(listView)
                .create();
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cities.size();
            }

            @Override
            public Object getItem(int position) {
                return cities.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Item ids come from matchCityId(context), not from the position, but the click
                // handler below looks cities up by position.
                return cities.get(position).matchCityId(context);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new TextView showing the city's longName, with equal padding
                // on all four sides.
                TextView textView = new TextView(context);
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(cities.get(position).longName);
                return textView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first. If containsCity finds the city among
                // adapter.getItems(), only a repeat toast is shown; otherwise the presenter adds
                // it.
                dialog.dismiss();
                CityLocation location = cities.get(position);
                if (((CityEditContract.Presenter) presenter).containsCity(adapter.getItems(), location)) {
                    ToastUtils.showToast(context, R.string.city_manager_city_repeat);
                } else {
                    ((CityEditContract.Presenter) presenter).addCity(location);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void hideLoading() {
        // Only a dialog that is still showing is cancelled. cancel also dismisses it, so the
        // dismiss listener set in showLoading calls cancelSearch here as well.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is created each time. Any dismissal, whether the user backs out or
        // hideLoading runs, calls cancelSearch on the presenter.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.dialog_message_searching_cities));
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((CityEditContract.Presenter) presenter).cancelSearch();
            }
        });
        progressDialog.show();
    }

    @Override
    public void showMessage(int resourceId) {
        ToastUtils.showToast(this, resourceId);
    }

    @Override
    public void showCityList(@NonNull List<CityWeather> list) {
        // The whole item list is replaced and the entire RecyclerView is redrawn, with no per-item
        // change notices.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishEditing() {
        finish();
    }

    @Override
    public void showCity(CityWeather city) {
        // Only the blurred background follows the reported city; the list and the search field
        // stay as they are.
        updateBlurBackground(city.weather);
    }

    /**
     * Rows are created by createItemHolder. Binding and click handling live in CityItemHolder,
     * which reads the adapter's inherited items list directly.
     */
    class CityListAdapter extends BaseListAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return createItemHolder(parent, i);
        }

        public CityViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent so the layout params apply, but does not attach the
            // view, because RecyclerView adds it itself.
            return new CityItemHolder(getLayoutInflater().inflate(R.layout.item_city_manager_view, parent, false));
        }

        class CityItemHolder extends CityViewHolder {

            private TextView titleView;

            private ImageView iconView;

            CityItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_name);
                iconView = itemView.findViewById(R.id.iv_action);
            }

            @Override
            public void bind(int position) {
                // The default city gets the default marker icon, and its icon click does nothing.
                // Any other city gets a delete icon that opens the confirmation dialog. city is
                // final so the click listener can capture it.
                final CityWeather city = (CityWeather) CityListAdapter.this.items.get(position);
                if (city.isDefault()) {
                    iconView.setImageResource(R.mipmap.ic_city_manager_default);
                } else {
                    iconView.setImageResource(R.mipmap.ic_delete_small);
                }
                titleView.setText(city.location.longName);

                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!city.isDefault()) {
                            showDeleteConfirm(city);
                        }
                    }
                });

            }

            @Override
            public void onItemClick(View v, int pos) {
                // Tapping the city already marked current just closes the screen; any other city
                // is passed to selectCity.
                CityWeather city = (CityWeather) CityListAdapter.this.items.get(pos);

                if (city.isCurrent()) {
                    finish();
                } else {
                    ((CityEditContract.Presenter) presenter).selectCity(city);
                }
            }
        }
    }

    /**
     * Confirm passes the city to deleteCity. The uppercased back button has an empty handler, so
     * it only closes the dialog.
     */
    public void showDeleteConfirm(final CityWeather city) {
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.delete_city_confirm_message))
                .setPositiveButton(getString(R.string.dialog_button_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CityEditContract.Presenter) presenter).deleteCity(city);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_button_back).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
