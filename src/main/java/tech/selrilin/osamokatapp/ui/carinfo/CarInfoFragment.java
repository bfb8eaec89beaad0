/*
 * Shows a bottom-sheet card for one car and the actions a user can take on it. The owner calls
 * setLayout, setCar and the two callbacks before the view is created. The layout picks the
 * content: the L layout is for booking a free car, the M layout is for the current order, and any
 * other layout shows a single button that depends on the user's status. Buttons call the view
 * model, and observers on its LiveData results hide the host's loading panel and show errors.
 * While an order runs, timers update the elapsed time and cost on screen; they are cancelled in
 * onStop, and onStart asks the owner to reload.
 */
package tech.selrilin.osamokatapp.ui.carinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.model.LatLng;

import java.util.Timer;
import java.util.TimerTask;

import tech.selrilin.osamokatapp.App;
import tech.selrilin.osamokatapp.R;
import tech.selrilin.osamokatapp.model.Car;
import tech.selrilin.osamokatapp.model.Order;
import tech.selrilin.osamokatapp.model.Rate;
import tech.selrilin.osamokatapp.model.RentRequestModel;
import tech.selrilin.osamokatapp.model.User;
import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2;
import tech.selrilin.osamokatapp.ui.inspection.FinishInspectActivity;
import tech.selrilin.osamokatapp.ui.needdocs.NeedDocsActivity;
import tech.selrilin.osamokatapp.ui.registration.RegActivity;
import tech.selrilin.osamokatapp.ui.tariff.ChooseTariffActivity;
import tech.selrilin.osamokatapp.ui.tariff.RateView;
import tech.selrilin.osamokatapp.utils.AlertManager;
import tech.selrilin.osamokatapp.utils.FormatsStorage;

import timber.log.Timber;

/**
 * Values set through the setters are read in onCreateView and onViewCreated, so they must be set
 * before the fragment's view is created.
 */
public class CarInfoFragment extends Fragment {

    private static final String TAG = "CarInfoFragment";

    /**
     * Matched in onActivityResult; this value and SIGN_CONTRACT_REQUEST_CODE must stay different
     * so the two results are told apart.
     */
    private static final int CHOOSE_TARIFF_REQUEST_CODE = 5;

    private static final int SIGN_CONTRACT_REQUEST_CODE = 6;

    /**
     * Scoped to this fragment by ViewModelProviders and filled by the App component in
     * onCreateView, before any observer is attached.
     */
    private CarInfoViewModel mViewModel;
    /**
     * Zero means no layout was set; onCreateView then uses the L layout. The switch in
     * onViewCreated compares this value against layout ids to choose the content.
     */
    private int layout;
    /**
     * May be null; the car details, car image and rate display are then skipped.
     */
    private Car car;
    /**
     * Called without a null check when M content finds no current order, after a finish succeeds
     * and in onStart after timers were stopped, so the owner must set it.
     */
    private SimpleCallback reloadCallback;
    /**
     * Optional; a click on the corner card does nothing while this or car is null.
     */
    private CenterMarkerCallback centerMarkerCallback;

    /**
     * Views come from the inflated layout, and not every layout has every id, which is why
     * fuelView and imageViewPark are null-checked.
     */
    private ImageView carImageView;
    private ImageView fuelView;
    private TextView carModel;
    private TextView carNum;
    private Button cardButton;
    private ImageButton firstButton;
    private ImageButton secondButton;
    private ImageButton thirdButton;
    private ImageButton fourthButton;
    private RelativeLayout rlSecondButton;
    private RelativeLayout rlThirdButton;
    private RelativeLayout rlFourthButton;
    private TextView tarifTextView;
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView bottomFirstTextView;
    private TextView bottomSecondTextView;
    private RateView rateView;
    /**
     * Belongs to the host activity, not this fragment's view; each request shows it and the
     * matching result observer hides it.
     */
    private View loadingPanel;

    /**
     * Starts from the order's timerTime and goes up by one each time MyTimerTask runs.
     */
    private long rentTime; //время аренды в секундах
    private Timer mTimer;
    private MyTimerTask mMyTimerTask;

    /**
     * Kept in hundredths of the shown amount; setTotalCost divides by 100 for display.
     */
    private double totalCost;
    /**
     * Per-minute price in hundredths, added to totalCost once a minute by MyCounterTask.
     */
    private double rate;
    private Timer mCounter;
    private MyCounterTask mMyCounterTask;
    /**
     * Used instead of mTimer and mCounter when the order status counts down.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set in onStop when a timer had been created, read in onStart to request a fresh sheet.
     */
    private boolean timersStopped;

    /**
     * Must be called before onCreateView; later calls do not change the inflated layout.
     */
    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setReloadCallback(SimpleCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
    }

    public void setCenterMarkerCallback(CenterMarkerCallback centerMarkerCallback) {
        this.centerMarkerCallback = centerMarkerCallback;
    }

    /**
     * Takes no arguments; the caller sets the layout, car and callbacks through the setters.
     */
    public static CarInfoFragment newInstance() {
        return new CarInfoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewModel = ViewModelProviders.of(this).get(CarInfoViewModel.class);
        // Injection must come before setObservere, because the observers call view model getters
        // right away.
        App.getInstance().getComponent().inject(mViewModel);

        setObservere();
        // A zero layout falls back to the L layout, which the switch in onViewCreated maps to
        // setContentL.
        if (layout == 0) layout = R.layout.fragment_car_sheet_l;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up in the activity, so it is shared with other screens of that activity.
        loadingPanel = getActivity().findViewById(R.id.loadingPanel);
        carImageView = view.findViewById(R.id.carImage);
        fuelView = view.findViewById(R.id.fuelView);
        carModel = view.findViewById(R.id.carModel);
        carNum = view.findViewById(R.id.carNum);
        cardButton = view.findViewById(R.id.cardButton);
        firstButton = view.findViewById(R.id.first_button);
        secondButton = view.findViewById(R.id.second_button);
        thirdButton = view.findViewById(R.id.third_button);
        fourthButton = view.findViewById(R.id.fourth_button);
        rlSecondButton = view.findViewById(R.id.rl_second_button);
        rlThirdButton = view.findViewById(R.id.rl_third_button);
        rlFourthButton = view.findViewById(R.id.rl_fourth_button);
        tarifTextView = view.findViewById(R.id.text_view);
        // можно обьединить
        firstTextView = view.findViewById(R.id.firstTextView);
        secondTextView = view.findViewById(R.id.secondTextView);
        bottomFirstTextView = view.findViewById(R.id.bottomFirstTextView);
        bottomSecondTextView = view.findViewById(R.id.bottomSecondTextView);
         // Hidden at first; setParkSheetContent shows it again when the order is parked.
         View imageViewPark = view.findViewById(R.id.imageViewPark);
        if (imageViewPark != null) imageViewPark.setVisibility(View.GONE);

        // The corner card lives in the parent fragment's view. A click centers the map on the
        // car's lat and lon through the owner's callback, and any exception from that is dropped.
        getParentFragment().getView().findViewById(R.id.cornerCard).setOnClickListener(view1 -> {
            try {
                if (car != null && centerMarkerCallback != null)
                    centerMarkerCallback.execute(new LatLng(car.lat, car.lon));
            } catch (Exception ex) {}
        });

        // карточка поглощает касания, чтобы они не уходили на карту под ней
        getParentFragment().getView().findViewById(R.id.llCard).setOnTouchListener((v, event) -> true);

        // Fills the model, number and fuel icon in every layout whenever a car is set.
        if (car != null) setContentXS();

        // L gets booking content and M gets order content; any other layout falls to setContentS,
        // which shows only the status button.
        switch (layout) {
            case R.layout.fragment_car_sheet_l:
                setContentL();
                break;
            case R.layout.fragment_car_sheet_m:
                setContentM();
                break;
            default:
                setContentS();
        }
    }

    /**
     * LiveData hands its last value to each new observer. An error left in these results would
     * show its alert again on the next view, so only error values are cleared, and successful
     * values are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mViewModel.getFinishResult().getValue() != null
                && mViewModel.getFinishResult().getValue().getError() != null)
            mViewModel.getFinishResult().setValue(null);

        if (mViewModel.getDefRateResult().getValue() != null
               && mViewModel.getDefRateResult().getValue().getError() != null)
            mViewModel.getDefRateResult().setValue(null);

        if (mViewModel.getRentResult().getValue() != null
                && mViewModel.getRentResult().getValue().getError() != null)
            mViewModel.getRentResult().setValue(null);
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed and are
     * attached again on the next onCreateView.
     */
    private void setObservere() {

        // A beep result only hides the panel and reports errors; nothing changes on success.
        mViewModel.getBeepResult().observe(getViewLifecycleOwner(), beepResult -> {
            if (beepResult == null) return;
            loadingPanel.setVisibility(View.GONE);
            if (beepResult.getError() != null)
                AlertManager.showErrorAlert(getContext(), beepResult.getError().getErrorMessage());
        });

        mViewModel.getRentResult().observe(getViewLifecycleOwner(), result -> {
            if (result == null) return;
            loadingPanel.setVisibility(View.GONE);
            if (result.getError() != null)
                AlertManager.showErrorAlert(getContext(), result.getError().getErrorMessage());
            // Refreshes the car list only when success is true. A result with both an error and
            // success would show the alert and also refresh.
            if (result.getSuccess() != null && result.getSuccess())
                mViewModel.updateCars();
        });

        // Fills the booking sheet with the default tariff when no tariff was chosen. The RateView
        // built here is later sent to ChooseTariffActivity and read by book(). Prices come in
        // hundredths, so a drive value of 850 is shown through costFormatOnSheet as 8.5.
        mViewModel.getDefRateResult().observe(getViewLifecycleOwner(), defRateResult -> {
            if (defRateResult == null) return;
            if (defRateResult.getError() != null)
                AlertManager.showErrorAlert(getContext(), defRateResult.getError().getErrorMessage());
            if (defRateResult.getSuccess() != null) {
                Rate rate = defRateResult.getSuccess();
                rateView = new RateView(rate);
                firstTextView.setText(FormatsStorage.costFormatOnSheet.format(rate.drive * 0.01));
                secondTextView.setText(FormatsStorage.costFormatOnSheet.format(rate.park * 0.01));
                tarifTextView.setText(rate.displayName);
            }
        });

        // On success it refreshes cars, asks the owner to reload the sheet and opens
        // InvoiceActivity with the ride report under "extraRideReport".
        mViewModel.getFinishResult().observe(getViewLifecycleOwner(), result -> {
            if (result == null) return;
            loadingPanel.setVisibility(View.GONE);

            if (result.getError() != null)
                AlertManager.showErrorAlert(getContext(), result.getError().getErrorMessage());
            if (result.getSuccess() != null) {
                mViewModel.updateCars();
                reloadCallback.execute();
                Intent invoiceActivity = new Intent(getContext(), InvoiceActivity.class);
                invoiceActivity.putExtra("extraRideReport", result.getSuccess());
                startActivity(invoiceActivity);
            }
        });

        // The image is requested only when car and its model were set before onCreateView.
        if (car != null && car.model != null)
        mViewModel.getCarImage(car.model.id).observe(getViewLifecycleOwner(), bitmap -> {
            if (bitmap != null) {
                carImageView.setImageBitmap(bitmap);
            }
        });

    }

    /**
     * Reads car.model without a check, so a car passed to setCar must carry a model.
     */
    private void setContentXS() {
        carModel.setText(car.model.brand + " " + car.model.model);
        carNum.setText(car.gosnomer);

        if (fuelView != null) {
            // Seven icons by fuel value, checked from the top down; the first threshold met wins.
            // For example, 50 is below 52 but at least 40, so it gets ic_fuel_4. Anything under
            // 17, negatives included, gets ic_fuel_1.
            if(car.fuel >= 77)
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_7));
            else if(car.fuel >= 64)
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_6));
            else if(car.fuel >= 52)
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_5));
            else if(car.fuel >= 40)
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_4));
            else if(car.fuel >= 29)
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_3));
            else if(car.fuel >= 17)
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_2));
            else
                fuelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fuel_1));
        }
    }

    /**
     * Sets the single card button from the user's status and does nothing when there is no user.
     * Statuses missing from the switch leave the button as the layout defines it.
     */
    private void setContentS() {
        Resources r = getResources();
        User user = mViewModel.getUser();
        if (user == null) return;
        switch (user.status) {
            case ON_CHECK:
                cardButton.setText(r.getString(R.string.sheet_button_on_check));
                cardButton.setEnabled(false);
                break;
            case NEW:
                cardButton.setText(r.getString(R.string.sheet_button_reg));
                cardButton.setOnClickListener(v ->
                        startActivity(new Intent(getContext(), RegActivity.class)));
                break;
            case NO_AUTHED:
                cardButton.setText(r.getString(R.string.sheet_button_sign_in));
                cardButton.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), GetSmsActivityV2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                });
                break;
            case ACTIVE:
                // Without a current order the button is disabled in every case; its text says add
                // a card first, pay the debit when debit is above 0, or blocked otherwise.
                if (mViewModel.getCurrentOrder().getValue() == null) {
                    if (!user.hasBankCard) {
                        cardButton.setText(r.getString(R.string.sheet_button_add_card));
                        cardButton.setEnabled(false);
                    } else if (user.debit > 0) {
                        cardButton.setText(r.getString(R.string.sheet_button_pay_debet));
                        cardButton.setEnabled(false);
                    } else {
                        cardButton.setText(r.getString(R.string.sheet_button_blocked));
                        cardButton.setEnabled(false);
                    }
                } else {
                    // With a current order, the order controls appear only when debit is above 0.
                    if (user.debit > 0) {
                        setContentM();
                    }
                }
                break;
            case NEED_DOCS:
                cardButton.setText(r.getString(R.string.sheet_button_need_docs));
                // Enabled explicitly because this is the only status here with a click action for
                // the button.
                cardButton.setEnabled(true);
                cardButton.setOnClickListener(v ->
                        startActivity(new Intent(getContext(), NeedDocsActivity.class)));
                break;
            case BLOCKED:
                // A blocked user with a running order still gets the order controls so the order
                // can be handled.
                if (mViewModel.getCurrentOrder().getValue() == null) {
                    if (user.debit > 0) {
                        cardButton.setText(r.getString(R.string.sheet_button_pay_debet));
                        cardButton.setEnabled(false);
                    } else {
                        cardButton.setText(r.getString(R.string.sheet_button_blocked));
                        cardButton.setEnabled(false);
                    }

                } else {
                    setContentM();
                }
                break;
        }
    }

    /**
     * Without a current order it asks the owner to reload and stops, so no timer starts.
     */
    private void setContentM() {
        if (mViewModel.getCurrentOrder().getValue() == null) {
            reloadCallback.execute();
            return;
        }
        Order.State status = mViewModel.getCurrentOrder().getValue().status;

        // Shows the cost at once from the order, in hundredths times 0.01, before any timer runs.
        secondTextView.setText(FormatsStorage.costSumFormatOnSheet.format(
                mViewModel.getCurrentOrder().getValue().totalCost.intValue() * 0.01));
        firstButton.setOnClickListener(v -> {
            onFinishButtonClick();
        });
        // These defaults match the booked state; setDriveSheetContent and setParkSheetContent then
        // replace them.
        secondButton.setImageResource(R.drawable.ic_zummer);
        secondButton.setOnClickListener(v -> onBeepButtonClick());
        rlThirdButton.setVisibility(View.GONE);
        rlFourthButton.setVisibility(View.GONE);
        cardButton.setVisibility(View.VISIBLE);

        // The three checks are independent and run in this order, so if more than one is true, the
        // later setup wins for the buttons they share.
        if (status.isBook()) setBookSheetContent();
        if (status.isDrive()) setDriveSheetContent();
        if (status.isPark()) setParkSheetContent();
        // Counts down timerTime seconds, ticking once a second. For example, timerTime 300 gives
        // 300000 ms, and the first tick shows about five minutes left through formatTime. At the
        // end the user info is reloaded.
        if (status.isTimerCountDown()) {
            mCountDownTimer = new CountDownTimer(
                    mViewModel.getCurrentOrder().getValue().timerTime.intValue() * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    firstTextView.setText(FormatsStorage.formatTime(millisUntilFinished));
                }
                public void onFinish() {
                    mViewModel.updateUserInfo();
                }
            }.start();
        } else {
            // Counts up from timerTime. The task's delay is 0, so its first run adds one second at
            // once: timerTime 125 first shows 126 seconds.
            rentTime = mViewModel.getCurrentOrder().getValue().timerTime.intValue();
            mTimer = new Timer();
            mMyTimerTask = new MyTimerTask();
            mTimer.schedule(mMyTimerTask, 0, 1000);

            totalCost = mViewModel.getCurrentOrder().getValue().totalCost.intValue();
            rate = mViewModel.getCurrentOrder().getValue().currentPrice.intValue();
            mCounter = new Timer();
            mMyCounterTask = new MyCounterTask();
            // Shows the order's cost now, because the first charge waits until the next minute
            // boundary.
            setTotalCost();
            // первое начисление — на границе следующей минуты аренды
            int delay = (60 - mViewModel.getCurrentOrder()
                    .getValue().timerTime.intValue() % 60) * 1000;
            // For example, timerTime 125 gives 125 % 60 = 5, so the delay is 55000 ms, and then
            // the rate is added every 60000 ms. A timerTime of 120 gives a delay of a full 60000
            // ms, not 0.
            mCounter.schedule(mMyCounterTask, delay, 60 * 1000);
        }

       Resources r = getResources();
         // Colors the timer text red for statuses that flag the timer as red, and black otherwise.
         if (status.isTimerRed())
            firstTextView.setTextColor(r.getColor(R.color.errorColor));
         else
            firstTextView.setTextColor(r.getColor(R.color.black87) );
    }

    /**
     * Posts to the main looper because MyCounterTask calls this from the Timer's own thread, and
     * views must be changed on the main thread. The double division keeps fractions: 12345 shows
     * as 123.45.
     */
    private void setTotalCost() {
        new Handler(Looper.getMainLooper()).post(() -> {
            secondTextView.setText(
                    FormatsStorage.costSumFormatOnSheet.format(totalCost/100));
        });
    }

    /**
     * Only an ACTIVE user gets the booking content; other statuses keep the layout as inflated.
     */
    private void setContentL() {
        User user = mViewModel.getUser();
        if (user == null) return;
        switch (user.status) {
            case ACTIVE:
                    setUnreservedSheetContent();
            break;
        }
    }

    /**
     * Runs on first display and again after a tariff is chosen, so listeners are replaced each
     * time. The tariff text opens ChooseTariffActivity with the current RateView and car id; its
     * result comes back under CHOOSE_TARIFF_REQUEST_CODE.
     */
    private void setUnreservedSheetContent() {
        Resources r = getResources();
        cardButton.setText(r.getString(R.string.sheet_button_book));
        tarifTextView.setOnClickListener(view -> {
            Intent tariffActivity = new Intent(getContext(), ChooseTariffActivity.class);
            tariffActivity.putExtra("EXTRA_RATE_VIEW", rateView);
            tariffActivity.putExtra("extraCarId", car.id);
            startActivityForResult(tariffActivity, CHOOSE_TARIFF_REQUEST_CODE);
        });

        // A user who must sign first goes to SignContractActivity, and onActivityResult then signs
        // and books; otherwise booking starts at once.
        cardButton.setOnClickListener(view -> {
            if (mViewModel.getUser().needSign) {
                Intent signActivity = new Intent(getContext(), SignContractActivity.class);
                startActivityForResult(signActivity, SIGN_CONTRACT_REQUEST_CODE);
                ActivityWithExitButton.Companion.verticalStartTransaction(getActivity());
            } else book();
        });

        if (car == null) return;
        // A chosen abonebent shows its cost divided by 100 and its prepaid km. A plain rate shows
        // drive and activation prices in hundredths times 0.01.
        if (rateView != null) {
            if (rateView.abonebent != null) {
                firstTextView.setText(String.format("%s \u20bd", rateView.abonebent.cost / 100));
                secondTextView.setText(String.format("%s км", rateView.abonebent.prepaidKm));

                tarifTextView.setText(rateView.abonebent.displayName);
                bottomSecondTextView.setText(R.string.car_sheet_drive_km);
            } else {
                firstTextView.setText(FormatsStorage.costFormatOnSheet.format(rateView.rate.drive * 0.01));
                secondTextView.setText(FormatsStorage.costFormatOnSheet.format(rateView.rate.activationCost * 0.01));
                bottomSecondTextView.setText(R.string.sm_car_sheet_label_activation);
                tarifTextView.setText(rateView.rate.displayName);
            }

        } else
            mViewModel.getDefRate(car.id);
    }

    /**
     * Sends the chosen rate id or abonebent id, or null for each when none is chosen. The loading
     * panel stays visible until a result observer hides it.
     */
    private void book() {
        loadingPanel.setVisibility(View.VISIBLE);
        Integer rateId = null, abonebentId = null;
        if (rateView != null && rateView.rate != null)
            rateId = rateView.rate.id;
        if (rateView != null && rateView.abonebent != null)
            abonebentId = rateView.abonebent.id;
        mViewModel.book(car.id, rateId, abonebentId);
    }

    /**
     * In the booked state the card button starts the ride through initDrive.
     */
    private void setBookSheetContent() {
        cardButton.setOnClickListener(view -> {
           onInspectButtonClick();
        });
        Resources r = getResources();
        cardButton.setText(r.getString(R.string.car_sheet_open_card_button));
        secondButton.setImageResource(R.drawable.ic_zummer);
        secondButton.setOnClickListener(v -> onBeepButtonClick());
        rlThirdButton.setVisibility(View.GONE);
        rlFourthButton.setVisibility(View.GONE);
        cardButton.setVisibility(View.VISIBLE);
    }

    /**
     * While driving: light, unlock and park buttons; the card button is hidden.
     */
    private void setDriveSheetContent() {
        secondButton.setImageResource(R.drawable.ic_light);
        secondButton.setOnClickListener(v -> onLightButtonClick());
        rlThirdButton.setVisibility(View.VISIBLE);
        thirdButton.setOnClickListener(view -> onUnlockButtonClick());
        rlFourthButton.setVisibility(View.VISIBLE);
        fourthButton.setOnClickListener(view -> onParkButtonClick() );
        fourthButton.setImageResource(R.drawable.ic_stop);
        cardButton.setVisibility(View.GONE);
    }

    /**
     * While parked: park icon shown, second button hidden, and unlock plus a start button that
     * resumes driving.
     */
    private void setParkSheetContent() {
        View imageViewPark = getView().findViewById(R.id.imageViewPark);
        imageViewPark.setVisibility(View.VISIBLE);
        rlSecondButton.setVisibility(View.GONE);
        rlThirdButton.setVisibility(View.VISIBLE);
        thirdButton.setOnClickListener(view -> onUnlockButtonClick() );
        rlFourthButton.setVisibility(View.VISIBLE);
        fourthButton.setOnClickListener(view -> onDriveButtonClick() );
        fourthButton.setImageResource(R.drawable.ic_start);
        cardButton.setVisibility(View.GONE);
    }

    /**
     * Sends an empty comment for the current order. It reads the order without a null check, so it
     * relies on setContentM having found one.
     */
    private void onInspectButtonClick() {
        loadingPanel.setVisibility(View.VISIBLE);
        RentRequestModel rentRequestModel = new RentRequestModel();
        rentRequestModel.comment = "";
        mViewModel.initDrive(mViewModel.getCurrentOrder().getValue().id, rentRequestModel)
                .observe(this, result -> {
                    if (result == null) return;
                    loadingPanel.setVisibility(View.GONE);

                    if (result.getError() != null)
                        AlertManager.showErrorAlert(getContext(), result.getError().getErrorMessage());
                    if (result.getSuccess() != null && result.getSuccess())
                        loadingPanel.setVisibility(View.GONE);

                });
    }

    /**
     * In the booked state a confirm dialog cancels the booking through finish, and the finish
     * observer handles the result. Otherwise, or when the user, order or status is missing, it
     * opens FinishInspectActivity.
     */
    private void onFinishButtonClick() {
        if (mViewModel.getUser() != null
                && mViewModel.getCurrentOrder().getValue() != null
                && mViewModel.getCurrentOrder().getValue().status != null
                && mViewModel.getCurrentOrder().getValue().status.isBook() ) {

            AlertManager.showAlert(new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.popup_cancel_book))
                    .setPositiveButton("Да", (dialog, id) -> {

                        dialog.dismiss();
                        loadingPanel.setVisibility(View.VISIBLE);
                        Timber.d("is null: " + (mViewModel.getCurrentOrder().getValue().id == null));
                        mViewModel.finish(mViewModel.getCurrentOrder().getValue().id);
                    })
                    .setNegativeButton("Нет", (dialog, id) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(true)
                    .create());
        } else {
            Intent finishInspectionActivity = new Intent(getContext(), FinishInspectActivity.class);
            startActivity(finishInspectionActivity);
        }
    }

    /**
     * Each action handler shows the panel and sends the current order's id, so a current order
     * must exist when its button is shown.
     */
    private void onDriveButtonClick() {
        loadingPanel.setVisibility(View.VISIBLE);
        mViewModel.drive(mViewModel.getCurrentOrder().getValue().id);
    }

    private void onParkButtonClick() {
        loadingPanel.setVisibility(View.VISIBLE);
        mViewModel.park(mViewModel.getCurrentOrder().getValue().id);
    }

    /**
     * Hidden again by the beep result observer.
     */
    private void onBeepButtonClick() {
        loadingPanel.setVisibility(View.VISIBLE);
        mViewModel.beep(mViewModel.getCurrentOrder().getValue().id);

    }

    private void onLightButtonClick() {
        loadingPanel.setVisibility(View.VISIBLE);
        mViewModel.light(mViewModel.getCurrentOrder().getValue().id);
    }

    private void onUnlockButtonClick() {
        loadingPanel.setVisibility(View.VISIBLE);
        mViewModel.unlock(mViewModel.getCurrentOrder().getValue().id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case CHOOSE_TARIFF_REQUEST_CODE:
                // Replaces the tariff with the returned one and redraws the booking content with
                // it.
                rateView = (RateView) data.getSerializableExtra("extraResTariff");
                setUnreservedSheetContent();
                break;
            case SIGN_CONTRACT_REQUEST_CODE:
                loadingPanel.setVisibility(View.VISIBLE);
                // After signing succeeds, booking runs with the tariff chosen before.
                mViewModel.signDogovor().observe(getViewLifecycleOwner(), result -> {
                    if (result == null) return;
                    loadingPanel.setVisibility(View.GONE);
                    if (result.getError() != null)
                        AlertManager.showErrorAlert(getContext(), result.getError().getErrorMessage());
                    if (result.getSuccess() != null)
                        book();
                });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The timers stopped in onStop go on from the order's time and cost on the server, so the
        // owner reloads the order and shows a new sheet.
        if (timersStopped) reloadCallback.execute();
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so new timers are built when the sheet is
     * rebuilt. Cost and rate are cleared so no stale charge adds up.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Records whether any timer was created before cancelling, so onStart knows to request a
        // reload.
        timersStopped = mTimer != null || mCountDownTimer != null;
        if (mTimer != null) mTimer.cancel();
        if (mCounter != null) mCounter.cancel();
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        totalCost = 0;
        rate = 0;
    }

    /**
     * Runs on the Timer's background thread and posts the text change to the main thread. Seconds
     * times 1000 gives formatTime milliseconds.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            rentTime++;
            new Handler(Looper.getMainLooper()).post(() -> {
                firstTextView.setText(FormatsStorage.formatTime(rentTime * 1000L));
            });
        }
    }

    /**
     * Adds one minute's price and shows the new total through setTotalCost, which moves to the
     * main thread.
     */
    class MyCounterTask extends TimerTask {
        public void run() {
            totalCost += rate;
            setTotalCost();
        }
    }

    /**
     * Supplied by the owner so the fragment can ask it to rebuild the sheet.
     */
    public interface SimpleCallback {
        void execute();
    }

    /**
     * Receives the car's position when the corner card is clicked.
     */
    public interface CenterMarkerCallback {
        void execute(LatLng latLng);
    }

}
