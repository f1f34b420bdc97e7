// Stand-in for the view accessors that the Kotlin Android Extensions plugin (removed from Kotlin)
// generated for layout fragment_theme_store2: each looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_theme_store2

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.iris.launcher.hack.R

/**
 * Unlike the plugin's accessors, these cache no view.
 */
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
val Fragment.app_theme_rv: RecyclerView get() = view!!.findViewById(R.id.app_theme_rv)
val Fragment.my_collections_rv: RecyclerView get() = view!!.findViewById(R.id.my_collections_rv)
val Fragment.collection_empty_hint: View get() = view!!.findViewById(R.id.collection_empty_hint)
