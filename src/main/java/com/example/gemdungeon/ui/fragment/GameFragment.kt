/*
 * Loads a page from its arguments into an AgentWeb web view placed inside gameWeb. initParameters
 * reads the address under GAME_URL, initView builds the AgentWeb instance and starts loading that
 * address, and the pause, resume and destroy callbacks forward the fragment's lifecycle to the web
 * view.
 */
package com.example.gemdungeon.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentGameBinding
import com.example.gemdungeon.ui.base.BaseFragment
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig

class GameFragment : BaseFragment() {
    /**
     * Kept non-null so it can go straight to go(); initParameters falls back to an empty string
     * when the bundle or key is missing.
     */
    private var url: String = ""
    private val dataBinding: FragmentGameBinding by lazyDataBinding {}
    /**
     * Null until initView builds it; the ?. calls in the lifecycle methods skip the web view while
     * it does not exist.
     */
    private var agentWeb: AgentWeb? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_game)
    }

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        url = bundle?.getString(GAME_URL) ?: ""
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

        // MATCH_PARENT for both width and height, so the web view fills gameWeb.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(dataBinding.gameWeb, LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun doBusiness() {
    }

    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    /**
     * The fragment's own teardown runs first, then the web view is destroyed; agentWeb keeps its
     * reference afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
    }

    companion object {
        const val GAME_URL: String = "GAME_URL"
    }
}
