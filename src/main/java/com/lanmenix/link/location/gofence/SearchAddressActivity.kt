/*
 * Lets the user type an address, searches matching places through the map delegate on every edit,
 * lists them, and returns the tapped one to the caller. Each text change sends the trimmed query
 * to searchPlaces together with a consumer. The consumer replaces the shared places list and
 * refreshes the adapter. The adapter and each row holder both read that one list. A row tap puts
 * the chosen place in the result intent under "PlaceBean" with RESULT_OK and finishes, and
 * onDestroy releases the delegate.
 */
package com.lanmenix.link.location.gofence

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.ActivitySeachAddressBinding
import com.lanmenix.link.location.databinding.ItemPlaceLayoutBinding
import com.lanmenix.link.location.map.IBaseMapDelegate
import com.lanmenix.link.location.map.IBaseMapDelegateImpl

class SearchAddressActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: ActivitySeachAddressBinding
    lateinit var mapHelper: IBaseMapDelegate
    /**
     * Backing list for both the adapter and the holders; every search result replaces it whole, so
     * adapter positions always index into the latest result set.
     */
    val places = mutableListOf<PlaceBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySeachAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mapHelper = IBaseMapDelegateImpl()
        setupViews()
    }

    fun setupViews() {
        binding.clearView.setOnClickListener(this)
        binding.cancelView.setOnClickListener(this)

        binding.placesList.adapter = PlacesRvAdapter()
        // Clearing before adding keeps results of an earlier query from mixing with the new ones;
        // notifyDataSetChanged is used because the list size can change arbitrarily.
        val consumer = Consumer<List<PlaceBean>> {
            places.clear()
            places.addAll(it)
            binding.placesList.adapter?.notifyDataSetChanged()
        }
        binding.addressEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, clearing included, so an emptied field or one holding
                // only spaces sends an empty query.
                mapHelper.searchPlaces(this@SearchAddressActivity, s.toString().trim(), consumer)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear -> {
                // Setting empty text fires afterTextChanged, so clearing also triggers a search
                // with an empty query.
                binding.addressEdit.setText("")
            }
            R.id.cancel -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume so the field has focus and the soft keyboard opens each time
        // the screen comes to the front, not only on first creation.
        binding.addressEdit.isFocusable = true
        binding.addressEdit.isFocusableInTouchMode = true
        binding.addressEdit.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            binding.addressEdit, 0
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The delegate was created in onCreate and is released only here, once, when the activity
        // is destroyed.
        mapHelper.release()
    }

    inner class PlacesRvAdapter : RecyclerView.Adapter<PlacesHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacesHolder {
            val binding = ItemPlaceLayoutBinding.inflate(
                LayoutInflater.from(this@SearchAddressActivity), parent, false
            )
            return PlacesHolder(binding)
        }

        override fun onBindViewHolder(holder: PlacesHolder, position: Int) {
            val item = places[position]
            holder.setName(item.name)
            holder.setSecondary(item.secondary)
        }

        override fun getItemCount(): Int {
            return places.size
        }
    }

    inner class PlacesHolder(private val holderBinding: ItemPlaceLayoutBinding) :
        RecyclerView.ViewHolder(holderBinding.root), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        fun setName(name: String) {
            holderBinding.nameTv.text = name
        }

        fun setSecondary(sec: String) {
            holderBinding.secondaryTv.text = sec
        }

        override fun onClick(v: View?) {
            val resultIntent = Intent()
            // adapterPosition indexes the current places list; the cast requires PlaceBean to be
            // Parcelable, and the caller reads it back under the key "PlaceBean".
            resultIntent.putExtra("PlaceBean", places[adapterPosition] as Parcelable)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

}
