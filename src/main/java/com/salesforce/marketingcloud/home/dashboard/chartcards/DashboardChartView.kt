/*
 * Custom LinearLayout that draws a dashboard bar-chart card with a title, icon, data-set spinner,
 * chart and optional details button. Every constructor inflates the shared layout and swaps in a
 * vertical or horizontal chart from the chartOrientation attribute. populate then binds a
 * BarChartModel, and each spinner selection asks the model for chart data, redraws the chart and
 * stores the position back on the model.
 */
package com.salesforce.marketingcloud.home.dashboard.chartcards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.chart.MCBarChartInterface
import com.salesforce.marketingcloud.generic.ui.CustomSpinnerAdapter
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener

class DashboardChartView : LinearLayout {

    /**
     * Set in initialize, which every constructor calls, so the public methods can use it once
     * construction finishes.
     */
    private lateinit var barChart: MCBarChartInterface

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context, attrs,
        defStyleAttr
    ) {
        initialize(attrs)
    }

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    private fun initialize(attributeSet: AttributeSet?) {
        inflate(context, R.layout.dashboard_chart, this)

        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.DashboardChartView)
        // chart orientation: 1 means vertical
        val orientationType =
            typedArray.getInteger(R.styleable.DashboardChartView_chartOrientation, 1)
        // Recycled right after reading; the TypedArray must not be used afterwards.
        typedArray.recycle()

        val layoutId = if (orientationType == 1)
            R.layout.vertical_mc_chart else R.layout.horizontal_mc_chart
        // The stub's layout must be set before inflate; inflate replaces the stub, and the cast
        // throws if the inflated root does not implement MCBarChartInterface.
        findViewById<ViewStub>(R.id.chartStub).setLayoutResource(layoutId)
        barChart =
            findViewById<ViewStub>(R.id.chartStub).inflate() as MCBarChartInterface
    }

    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener) {
        barChart.setOnChartValueSelectedListener(listener)
    }

    fun highlightBar(xPosition: Int) {
        barChart.highlightBar(xPosition.toFloat())
    }

    @JvmOverloads
    fun populate(card: BarChartModel, detailViewSelectedListener: DetailViewSelectedListener? = null) {
        findViewById<TextView>(R.id.title).text = context.resources.getString(card.titleRes)
        findViewById<ImageView>(R.id.icon).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                card.icon
            )
        )

        val subtitles = card.subtitles.map { context.resources.getString(it) }
        val customAdapter = CustomSpinnerAdapter(context, R.layout.simple_spinner_item, subtitles)
        customAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinner).adapter = customAdapter
        // Restores the model's saved position before the listener below is attached.
        findViewById<Spinner>(R.id.spinner).setSelection(card.spinnerSelection)

        findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    val data = card.getChartDataWrapper(context, position)
                    barChart.populateChart(data)
                    // Writing the position fires the model's OnSpinnerItemClickListener, after the
                    // chart has already been redrawn.
                    card.spinnerSelection = position
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                    // do nothing
                }
            }

        if (detailViewSelectedListener != null) {
            findViewById<AppCompatButton>(R.id.detailsButton).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    val spinner = this@DashboardChartView.findViewById<Spinner>(R.id.spinner)
                    // Reads the spinner's current position at click time rather than the model's
                    // stored value.
                    val selectedDataSet = spinner.selectedItemPosition
                    // Only the two email card models open a detail view; any other BarChartModel
                    // subclass makes the button do nothing.
                    when (card) {
                        is PerformanceByEmailBarChartModel -> {
                            detailViewSelectedListener.performanceByEmailSelected(selectedDataSet)
                        }
                        is WeeklyEmailBarChartModel -> {
                            detailViewSelectedListener.weeklyPerformanceDetailsSelected(
                                selectedDataSet
                            )
                        }
                    }
                }
            }
        } else {
            // Without a detail listener the button is hidden with GONE so it takes no space.
            findViewById<AppCompatButton>(R.id.detailsButton).apply {
                visibility = View.GONE
            }
        }
    }
}
