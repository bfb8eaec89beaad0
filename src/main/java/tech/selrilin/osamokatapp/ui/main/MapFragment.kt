package tech.selrilin.osamokatapp.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.model.Car
import tech.selrilin.osamokatapp.model.User
import tech.selrilin.osamokatapp.ui.carinfo.CarInfoFragment

/**
 * Stands in for the map, which needs a device's Play services: the free cars as one row each (the
 * markers; a tap selects one), the centre of "the map" in cornerCard, and the car sheet below.
 */
class MapFragment : Fragment() {
    private lateinit var viewModel: MainViewModel
    private var selectedCar: Car? = null
    private var shownSheet: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        viewModel.carRepository.cars.observe(viewLifecycleOwner) { showCars(it) }
        viewModel.userRepository.currentOrder.observe(viewLifecycleOwner) { pickSheet() }
        reload()
    }

    private fun reload() {
        viewModel.reload().observe(viewLifecycleOwner) { pickSheet() }
    }

    private fun showCars(cars: List<Car>) {
        val list = requireView().findViewById<LinearLayout>(R.id.carList)
        list.removeAllViews()
        for (car in cars) {
            list.addView(TextView(context).apply {
                text = "${car.model.brand} ${car.model.model} · ${car.gosnomer}"
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    selectedCar = car
                    pickSheet()
                }
            })
        }
    }

    /**
     * A current order shows sheet M, an active user's chosen car sheet L; an active user who can rent
     * and has chosen no car sees no sheet; else the status sheet.
     */
    private fun pickSheet() {
        val order = viewModel.userRepository.currentOrder.value
        val user = viewModel.userRepository.user
        val (layout, car) = when {
            order != null -> R.layout.fragment_car_sheet_m to order.car
            user.status == User.UserStatus.ACTIVE && selectedCar != null -> R.layout.fragment_car_sheet_l to selectedCar
            user.status == User.UserStatus.ACTIVE && user.hasBankCard && user.debit <= 0 -> 0 to null
            else -> R.layout.fragment_car_sheet_s to null
        }
        val sheet = "$layout ${car?.id} ${order?.status} ${user.status}"
        if (sheet == shownSheet || !isAdded) return
        shownSheet = sheet
        if (layout == 0) {
            childFragmentManager.findFragmentById(R.id.sheetContainer)?.let {
                childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            return
        }
        val fragment = CarInfoFragment.newInstance()
        fragment.setLayout(layout)
        fragment.setCar(car)
        fragment.setReloadCallback {
            shownSheet = null
            reload()
        }
        fragment.setCenterMarkerCallback { latLng ->
            requireView().findViewById<TextView>(R.id.cornerCard).text = "${latLng.latitude}, ${latLng.longitude}"
        }
        childFragmentManager.beginTransaction().replace(R.id.sheetContainer, fragment).commitAllowingStateLoss()
    }
}
