/*
 * Lists budget categories from a view model shared at activity scope and opens the editor screen.
 * The add button navigates with no arguments, which puts the editor in add mode. Tapping a list
 * item navigates with that item serialized to JSON under the "item" key, which the editor parses
 * back into a CategoryEntity. The close button hands control to the activity's back handling.
 */
package com.rensarix.starter.ui.setting.loadview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.base_source.net.request.toJson
import unnamed.CategoryAdapter
import unnamed.LoadViewModel
import unnamed.SpacingItemDecoration

/*
* 预算的setting页面
* */
class LoadDefaultFragment : Fragment() {
    /**
     * Scoped to the activity, so the editor screen gets this same instance. The activity!! call
     * throws if first accessed while the fragment is detached. Being lazy, it is first read inside
     * onCreateView.
     */
    private val viewModel: LoadViewModel by lazy {
        ViewModelProvider(activity!!).get(LoadViewModel::class.java)
    }

    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_load_default, container, false)

        view.findViewById<AppCompatImageView>(R.id.load_add).setOnClickListener{
            view.findNavController().navigate(R.id.action_loadDefaultFragment_to_editorFragment)
        }

        view.findViewById<AppCompatImageView>(R.id.load_close).setOnClickListener{
            activity?.onBackPressed() // 使用 activity 的 onBackPressed 方法
        }

        view.findViewById<RecyclerView>(R.id.load_recycle).apply{
            layoutManager = LinearLayoutManager(this.context)
            // Adds 10 on each of four sides of every row.
            addItemDecoration(SpacingItemDecoration(10, 10, 10, 10))
        }

        // Every emission builds a fresh adapter over the whole list. Observing with
        // viewLifecycleOwner stops updates once this view is destroyed.
        viewModel.categories.observe(viewLifecycleOwner, Observer { categories ->
            view.findViewById<RecyclerView>(R.id.load_recycle).adapter = CategoryAdapter(categories) { item ->
                view.findNavController().navigate(
                    R.id.action_loadDefaultFragment_to_editorFragment,Bundle().apply {
                        // The key "item" must match what the editor reads with getString("item").
                        putString("item", item.toJson())
                    }
                )
            }
        })
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
