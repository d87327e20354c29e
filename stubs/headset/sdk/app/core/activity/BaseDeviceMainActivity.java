/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: the earbud
 * main screen that the gs screens extend. It lists the rows that buildItems gives, in a
 * pull-to-refresh list; with no earbud behind it, a refresh or start finds nothing connected. */
package headset.sdk.app.core.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import headset.sdk.app.core.device.model.DeviceState;
import headset.sdk.app.core.ui.item.FunctionItem;
import headset.sdk.app.core.ui.item.HeaderItem;

public abstract class BaseDeviceMainActivity extends AppCompatActivity {

    /** The earbud link: the address from the "DEVICE_UUID" extra and its last reported state. */
    public static class ConnectManager {
        public final String address;
        private DeviceState deviceState;

        public ConnectManager(String address) {
            this.address = address;
        }

        public boolean isConnected() {
            return deviceState != null;
        }

        public DeviceState getDeviceState() {
            return deviceState;
        }
    }

    protected List<Object> items;
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    protected SwipeRefreshLayout refreshLayout;
    protected ConnectManager connectManager;

    public abstract void updateSwitchState(boolean checked);

    public abstract void updateDeviceInfo();

    public abstract void onDisconnected();

    public abstract void onConnected();

    public abstract void onVoiceReductionChanged();

    public abstract List<Object> buildItems();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectManager = new ConnectManager(getIntent().getStringExtra("DEVICE_UUID"));
        items = buildItems();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object item = items.get(position);
                TextView row = (TextView) holder.itemView;
                if (item instanceof HeaderItem) {
                    row.setText(((HeaderItem) item).titleRes);
                } else if (item instanceof FunctionItem) {
                    FunctionItem function = (FunctionItem) item;
                    row.setCompoundDrawablesWithIntrinsicBounds(function.iconRes, 0, 0, 0);
                    row.setText("  " + function.attrValue);
                } else {
                    row.setText(item.getClass().getSimpleName());
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.addView(list);
        refreshLayout.setOnRefreshListener(this::refresh);
        setContentView(refreshLayout);
        refresh();
    }

    private void refresh() {
        if (connectManager.isConnected()) {
            onConnected();
        } else {
            onDisconnected();
        }
    }

    /** Shows on the key row at index the function that the earbud reported for attrType. */
    protected void updateAttr(int index, int attrType) {
        DeviceState state = connectManager.getDeviceState();
        if (state == null || !(items.get(index) instanceof FunctionItem)) {
            return;
        }
        Integer value = state.attrs.get(attrType);
        if (value != null) {
            ((FunctionItem) items.get(index)).attrValue = value;
            adapter.notifyItemChanged(index);
        }
    }
}
