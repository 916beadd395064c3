/*
 * Runs the main screen, which has six tab pages in containers main_contain1 to 6, a side menu in
 * menu_frame inside a DragLayout drawer, and a bar of tab checkboxes. onCreate binds the views and
 * registers with EventBus, then builds or restores the fragments from the saved state and the
 * account's role, and hides the tab buttons that role cannot use. A tab tap goes to
 * switchFragment, which hides the tracked list fragments and then shows or adds the one tagged
 * with the checkbox id; setCheckStatus then updates the boxes and container visibility. Detail
 * pages are added under their tab's tag and put on the back stack, and onKeyDown decides whether
 * back closes the drawer, leaves the app or pops a page.
 */
package com.dorvetec.txh.activies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.event.CustomerHouseEvent;
import com.dorvetec.txh.bean.event.HouseSelectEvent;
import com.dorvetec.txh.custom.DragLayout;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.fragment.AddCustomerFragment;
import com.dorvetec.txh.fragment.AppointmentListFragment;
import com.dorvetec.txh.fragment.BackHandledFragment;
import com.dorvetec.txh.fragment.BackHandledInterface;
import com.dorvetec.txh.fragment.BookingListFragment;
import com.dorvetec.txh.fragment.CustomerHouseFragment;
import com.dorvetec.txh.fragment.CustomerListFragment;
import com.dorvetec.txh.fragment.DealListFragment;
import com.dorvetec.txh.fragment.HouseFragment;
import com.dorvetec.txh.fragment.HouseListFragment;
import com.dorvetec.txh.fragment.MenuFragment;
import com.dorvetec.txh.fragment.ProjectFragment;
import com.dorvetec.txh.fragment.UserFragment;
import com.dorvetec.txh.http.CommissionManager;
import com.dorvetec.txh.tool.ActivityUtils;
import com.dorvetec.txh.tool.PushMsgTagManager;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

/**
 * Implements BackHandledInterface so a fragment can register through setSelectedFragment and be
 * consulted first when back is pressed.
 */
public class MainActivity extends BaseActivity implements BackHandledInterface {

    /**
     * MainActivity$$ViewInjector assigns these fields during ButterKnife.inject. main_contain1 to
     * 6 hold the houses, customers, appointments, bookings, deals and user tabs in that order, and
     * setCheckStatus keeps exactly one of them visible.
     */
    @InjectView(R.id.main_contain5)
    FrameLayout mContainFrameLayout5;
    @InjectView(R.id.main_layout_bottom)
    LinearLayout mBottomLayout;
    @InjectView(R.id.main_contain6)
    FrameLayout mContainFrameLayout6;
    @InjectView(R.id.main_check_appointment)
    CheckBox mAppointmentCheck;
    @InjectView(R.id.main_check_customers)
    CheckBox mCustomerCheck;
    @InjectView(R.id.main_contain4)
    FrameLayout mContainFrameLayout4;
    @InjectView(R.id.main_check_user)
    CheckBox mUserCheck;
    @InjectView(R.id.main_check_houses)
    CheckBox mHouseCheck;
    @InjectView(R.id.main_draglayout)
    DragLayout mDragLayout;

    @InjectView(R.id.main_check_booking)
    CheckBox mBookingCheck;
    @InjectView(R.id.main_bottom_layout_appointment)
    RelativeLayout mAppointmentLayout;
    @InjectView(R.id.main_bottom_layout_deal)
    RelativeLayout mDealLayout;
    @InjectView(R.id.main_contain2)
    FrameLayout mContainFrameLayout2;
    @InjectView(R.id.main_bottom_layout_houses)
    RelativeLayout mHouseLayout;
    @InjectView(R.id.main_bottom_layout_user)
    RelativeLayout mUserLayout;
    @InjectView(R.id.main_contain3)
    FrameLayout mContainFrameLayout3;
    @InjectView(R.id.main_bottom_layout_customers)
    RelativeLayout mCustomerLayout;
    @InjectView(R.id.main_bottom_layout_booking)
    RelativeLayout mBookingLayout;
    @InjectView(R.id.main_contain1)
    FrameLayout mContainFrameLayout1;
    @InjectView(R.id.main_check_deal)
    CheckBox mDealCheck;

    private static final String TAG = MainActivity.class.getName();

    /**
     * These hold the current list fragment of each tab. hideFragments hides whichever are
     * non-null, and switchFragment overwrites one when it has to create a new list.
     */
    private HouseListFragment mHouseFragment;
    private CustomerListFragment mCustomersFragment;
    private AppointmentListFragment mAppointmentsFragment;
    private BookingListFragment mBookingsFragment;
    private DealListFragment mDealsFragment;
    protected UserFragment mUserFragment;
    private FragmentManager mFragmentManager;
    /**
     * Shared by every method that edits fragments. Each method begins a fresh transaction into
     * this field, except initFirstFragment, which adds to and commits the one its caller began.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Null until a fragment calls setSelectedFragment; onKeyDown checks it before use.
     */
    private BackHandledFragment mBackHandedFragment;
    /**
     * Holds the fragment last found by tag in switchFragment(int).
     */
    protected Fragment fragment;
    /**
     * The side menu in menu_frame, refreshed each time the drawer opens.
     */
    protected MenuFragment mMenuFrag;

    private boolean hadIntercept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before inject, or every findRequiredView in the injector
        // throws.
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        // Registers the three onEventMainThread handlers; onDestroy unregisters them, so the bus
        // does not keep a destroyed activity.
        EventBus.getDefault().register(this);

        // Must be set before initSavedInstanceState, which begins transactions on it.
        mFragmentManager = getSupportFragmentManager();
        initEvent();
        initSavedInstanceState(savedInstanceState);

        initViewValue();
        // Runs after the first tab has been chosen and only hides tab buttons; it does not change
        // the tab that initFirstFragment selected.
        setRoleView();

        UmengUpdateAgent.setDefault();
        // Resets the Umeng update agent to its default settings and then checks for an app update.
        UmengUpdateAgent.update(this);

        PushAgent pushAgent = PushAgent.getInstance(this);
        // Enables Umeng push for this device and adds tags through PushMsgTagManager.
        pushAgent.enable();
        PushMsgTagManager.addTag(pushAgent);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the logged-in account under "account". initSavedInstanceState reads that key back
        // into GlobalVarData, and without it the restore path sends the user to login.
        outState.putSerializable("account", GlobalVarData.getInstance().getAccount());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onCreate has already called this with the same bundle, so after recreation the restore
        // branch runs twice, and each run commits its own transaction.
        initSavedInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void initSavedInstanceState(Bundle savedInstanceState) {
        // A null bundle means a fresh start: the menu and the role's first tab go into one
        // transaction, which initFirstFragment commits.
        if (savedInstanceState == null) {
            //初始化第一个fragment
            mFragmentTransaction = mFragmentManager.beginTransaction();
            //更新侧边栏
            mMenuFrag = new MenuFragment();
            mFragmentTransaction.replace(R.id.menu_frame, mMenuFrag);

            initFirstFragment();
        } else if (savedInstanceState.containsKey("account")) {
            // Puts the saved account back into GlobalVarData before initFirstFragment reads the
            // role from it.
            Account account = (Account) savedInstanceState.getSerializable("account");
            GlobalVarData.getInstance().setAccount(account);

            //更新fragment的属性
            mMenuFrag = (MenuFragment) mFragmentManager.findFragmentById(R.id.menu_frame);
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // A new MenuFragment is created only when the fragment manager did not restore one
            // into menu_frame.
            if (mMenuFrag == null) {
                mMenuFrag = new MenuFragment();
            }
            mFragmentTransaction.replace(R.id.menu_frame, mMenuFrag);

            // Restored tab fragments stay attached under their tags. They are looked up again so
            // hideFragments can hide them before the first tab is placed. A detail page shares its
            // tab's tag and is found first; then the list stays as it was restored, already hidden.
            Fragment tagged = mFragmentManager.findFragmentByTag(String.valueOf(R.id.main_check_houses));
            mHouseFragment = tagged instanceof HouseListFragment ? (HouseListFragment) tagged : null;
            tagged = mFragmentManager.findFragmentByTag(String.valueOf(R.id.main_check_customers));
            mCustomersFragment = tagged instanceof CustomerListFragment ? (CustomerListFragment) tagged : null;
            tagged = mFragmentManager.findFragmentByTag(String.valueOf(R.id.main_check_appointment));
            mAppointmentsFragment = tagged instanceof AppointmentListFragment ? (AppointmentListFragment) tagged : null;
            mBookingsFragment = (BookingListFragment) mFragmentManager.findFragmentByTag(
                    String.valueOf(R.id.main_check_booking));
            mDealsFragment = (DealListFragment) mFragmentManager.findFragmentByTag(
                    String.valueOf(R.id.main_check_deal));
            tagged = mFragmentManager.findFragmentByTag(String.valueOf(R.id.main_check_user));
            mUserFragment = tagged instanceof UserFragment ? (UserFragment) tagged : null;

            // Hides the restored lists inside the same transaction, before initFirstFragment
            // places the role's starting list.
            hideFragments(mFragmentTransaction);

            initFirstFragment();
        } else {
            //跳转到登录界面
            ActivityUtils.toActivity(this, LoginActivity.class);
            finish();
            GlobalVarData.getInstance().clear();
        }
    }

    /**
     * 初始化主fragment
     */
    protected void initFirstFragment() {
        // Precondition: the caller has begun mFragmentTransaction. This picks the starting tab by
        // role and commits everything in the transaction, including the caller's menu and hide
        // steps. Example: FINANCE_ROLE puts a new DealListFragment in main_contain5 under the
        // main_check_deal tag, and setCheckStatus(mDealCheck) makes container 5 the only visible
        // one.
        if (GlobalVarData.getInstance().getAccount() != null) {
            Account account = GlobalVarData.getInstance().getAccount();
            switch (account.roleid) {
                case Account.BROKER_ROLE://经纪人
                    mHouseFragment = new HouseListFragment();
                    // The tag is the tab checkbox's id written as a string; switchFragment later
                    // finds this list again by the same string.
                    mFragmentTransaction.replace(R.id.main_contain1, mHouseFragment,
                            String.valueOf(R.id.main_check_houses));
                    setCheckStatus(mHouseCheck);
                    break;
                // CUSTOMER_SERVICE_ROLE, DEVELOPER_ROLE and AREA_MANAGER_ROLE all start on the
                // appointment list in container 3.
                case Account.CUSTOMER_SERVICE_ROLE://发展商
                    //跳到发展商合作列表页面
                    mAppointmentsFragment = new AppointmentListFragment();
                    mFragmentTransaction.replace(R.id.main_contain3, mAppointmentsFragment,
                            String.valueOf(R.id.main_check_appointment));
                    setCheckStatus(mAppointmentCheck);
                    break;
                case Account.DEVELOPER_ROLE://发展商经理
                    mAppointmentsFragment = new AppointmentListFragment();
                    mFragmentTransaction.replace(R.id.main_contain3, mAppointmentsFragment,
                            String.valueOf(R.id.main_check_appointment));
                    setCheckStatus(mAppointmentCheck);
                    break;
                case Account.AREA_MANAGER_ROLE://发展商员工
                    mAppointmentsFragment = new AppointmentListFragment();
                    mFragmentTransaction.replace(R.id.main_contain3, mAppointmentsFragment,
                            String.valueOf(R.id.main_check_appointment));
                    setCheckStatus(mAppointmentCheck);
                    break;
                case Account.FINANCE_ROLE://报备员
                    mDealsFragment = new DealListFragment();
                    mFragmentTransaction.replace(R.id.main_contain5, mDealsFragment,
                            String.valueOf(R.id.main_check_deal));
                    setCheckStatus(mDealCheck);
                    break;
                case Account.EXECUTIVE://管理员
                    mUserFragment = new UserFragment();
                    mFragmentTransaction.replace(R.id.main_contain6, mUserFragment,
                            String.valueOf(R.id.main_check_user));
                    setCheckStatus(mUserCheck);
                    break;
                // Any role not listed above starts on the house list, as does a missing account in
                // the else branch below.
                default:
                    mHouseFragment = new HouseListFragment();
                    mFragmentTransaction.replace(R.id.main_contain1, mHouseFragment,
                            String.valueOf(R.id.main_check_houses));
                    setCheckStatus(mHouseCheck);
                    break;
            }
        } else {
            //设置第一个fragment
            mHouseFragment = new HouseListFragment();
            mFragmentTransaction.replace(R.id.main_contain1, mHouseFragment,
                    String.valueOf(R.id.main_check_houses));
            setCheckStatus(mHouseCheck);
        }

        // commitAllowingStateLoss lets this commit even after the state has been saved, but the
        // change can then be lost if the activity is recreated.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    protected void setRoleView() {
        // Roles with no case, and a null account, keep all six tab buttons. Every listed role
        // except BROKER_ROLE hides houses and customers. FINANCE_ROLE and EXECUTIVE also hide
        // appointment and booking, and EXECUTIVE hides deal and the whole bar, leaving only the
        // user page that initFirstFragment opened.
        if (GlobalVarData.getInstance().getAccount() != null) {
            Account account = GlobalVarData.getInstance().getAccount();
            switch (account.roleid) {
                case Account.BROKER_ROLE://经纪人
                    //隐藏员工tab
                    mUserLayout.setVisibility(View.GONE);
                    //把拖拽页面改为滚动
                    mDragLayout.setTouchScroll(true);
                    break;
                case Account.CUSTOMER_SERVICE_ROLE://发展商
                    //隐藏前两个Tab
                    mHouseLayout.setVisibility(View.GONE);
                    mCustomerLayout.setVisibility(View.GONE);
                    break;
                case Account.DEVELOPER_ROLE://发展商经理
                    //隐藏前两个Tab
                    mHouseLayout.setVisibility(View.GONE);
                    mCustomerLayout.setVisibility(View.GONE);
                    break;
                case Account.AREA_MANAGER_ROLE://发展商员工
                    //隐藏前两个Tab
                    mHouseLayout.setVisibility(View.GONE);
                    mCustomerLayout.setVisibility(View.GONE);
                    break;
                case Account.FINANCE_ROLE://报备员
                    //隐藏前两个Tab
                    mHouseLayout.setVisibility(View.GONE);
                    mCustomerLayout.setVisibility(View.GONE);
                    //隐藏客户的tab
                    mAppointmentLayout.setVisibility(View.GONE);
                    mBookingLayout.setVisibility(View.GONE);
                    break;
                case Account.EXECUTIVE://管理员
                    //隐藏前两个Tab
                    mHouseLayout.setVisibility(View.GONE);
                    mCustomerLayout.setVisibility(View.GONE);
                    //隐藏客户的tab
                    mAppointmentLayout.setVisibility(View.GONE);
                    mBookingLayout.setVisibility(View.GONE);
                    //隐藏成交的tab
                    mDealLayout.setVisibility(View.GONE);
                    //隐藏底部的layout
                    mBottomLayout.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * 跳转fragment
     * 当fragment为空的时候就生成一个并添加，如果不为空
     * 就做show的操作
     *
     * @param fragmentid
     */
    public void switchFragment(int fragmentid) {
        // The lookup is by the tab's tag. If a detail page was added under that tag, the lookup
        // can return it, so the tab reopens on that page. Example: the first customers tap finds
        // nothing, so a CustomerListFragment is added to main_contain2; later taps find it and
        // only show it.
        fragment = mFragmentManager.findFragmentByTag(String.valueOf(fragmentid));
        mFragmentTransaction = mFragmentManager.beginTransaction();
        //先把fragment全部隐藏
        hideFragments(mFragmentTransaction);

        switch (fragmentid) {
            case R.id.main_check_houses:
                if (fragment != null && fragment.isAdded())
                    mFragmentTransaction.show(fragment);
                else {
                    mHouseFragment = new HouseListFragment();
                    mFragmentTransaction.add(R.id.main_contain1, mHouseFragment,
                            String.valueOf(fragmentid));
                }
                break;
            case R.id.main_check_customers:
                if (fragment != null && fragment.isAdded())
                    mFragmentTransaction.show(fragment);
                else {
                    mCustomersFragment = new CustomerListFragment();
                    mFragmentTransaction.add(R.id.main_contain2, mCustomersFragment,
                            String.valueOf(fragmentid));
                }
                break;
            case R.id.main_check_appointment:
                if (fragment != null && fragment.isAdded())
                    mFragmentTransaction.show(fragment);
                else {
                    mAppointmentsFragment = new AppointmentListFragment();
                    mFragmentTransaction.add(R.id.main_contain3, mAppointmentsFragment,
                            String.valueOf(fragmentid));
                }
                break;
            case R.id.main_check_booking:
                if (fragment != null && fragment.isAdded())
                    mFragmentTransaction.show(fragment);
                else {
                    mBookingsFragment = new BookingListFragment();
                    mFragmentTransaction.add(R.id.main_contain4, mBookingsFragment,
                            String.valueOf(fragmentid));
                }
                break;
            case R.id.main_check_deal:
                if (fragment != null && fragment.isAdded())
                    mFragmentTransaction.show(fragment);
                else {
                    mDealsFragment = new DealListFragment();
                    mFragmentTransaction.add(R.id.main_contain5, mDealsFragment,
                            String.valueOf(fragmentid));
                }
                break;
            case R.id.main_check_user:
                if (fragment != null && fragment.isAdded())
                    mFragmentTransaction.show(fragment);
                else {
                    mUserFragment = new UserFragment();
                    mFragmentTransaction.add(R.id.main_contain6, mUserFragment,
                            String.valueOf(fragmentid));
                }
                break;
            // For an id outside the six tabs, the commit below only hides the lists.
            default:
                break;
        }

        mFragmentTransaction.commitAllowingStateLoss();
    }

    /*
          * 监听返回键按钮
          */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval = true;
        // Only the first down event of a back press acts. Repeats from holding the key are still
        // consumed, because retval stays true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // For a broker with the drawer open, back only closes the drawer.
            if (GlobalVarData.getInstance().isBrokerRole() && mDragLayout.isOpen()) {
                mDragLayout.close();
            } else if (mBackHandedFragment != null
                    && mBackHandedFragment.onBackPressed()) {
                // The registered fragment returned true from onBackPressed, so this sends the app
                // to the home screen instead of finishing the activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }  else {
                // Otherwise back pops the last stacked detail page, or uses the default handling
                // when nothing is stacked.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();

                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            // Keys other than back keep the default handling and its return value.
            retval = super.onKeyDown(keyCode, event);
        }
        return retval;
    }

    /**
     * 隐藏所有的fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Only the six list fields are covered, and null ones are skipped. The hides take effect
        // when the caller commits the transaction.
        if (mHouseFragment != null)
            fragmentTransaction.hide(mHouseFragment);

        if (mCustomersFragment != null)
            fragmentTransaction.hide(mCustomersFragment);

        if (mAppointmentsFragment != null)
            fragmentTransaction.hide(mAppointmentsFragment);

        if (mBookingsFragment != null)
            fragmentTransaction.hide(mBookingsFragment);

        if (mDealsFragment != null)
            fragmentTransaction.hide(mDealsFragment);

        if (mUserFragment != null)
            fragmentTransaction.hide(mUserFragment);

    }

    private void initDragLayout() {

        // onOpen refreshes the side menu, so mMenuFrag must be set before the drawer can open.
        // onClose calls shake, whose body is empty, and onDrag does nothing.
        mDragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                mMenuFrag.initViewValue();
            }

            @Override
            public void onClose() {
                shake();
            }

            @Override
            public void onDrag(float percent) {
            }
        });
    }

    /**
     * Empty hook called from onCreate between the fragment setup and setRoleView.
     */
    protected void initViewValue(){

    }

    protected void initEvent() {
        initDragLayout();
    }

    public void openMenu() {
        // Opens the drawer and starts commission loading through the CommissionManager singleton.
        mDragLayout.open();
        CommissionManager.getInstance().initCommission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void shake() {
    }

    @OnClick({R.id.main_check_customers, R.id.main_check_houses, R.id.main_check_appointment,
            R.id.main_check_booking, R.id.main_check_deal, R.id.main_check_user})
    public void onClickCheck(CheckBox checkBox) {
        // The fragment transaction is committed first and then setCheckStatus runs. The commit
        // applies asynchronously, while the checkbox and container changes apply at once.
        switchFragment(checkBox.getId());
        setCheckStatus(checkBox);
    }

    /**
     * 设置当前选中的fragment与checkbox的状态
     */
    public void setCheckStatus(CheckBox checkBox) {
        // All six boxes are reset to unchecked and enabled before the chosen one is marked.
        // Disabling the chosen box stops a second tap on the current tab from calling onClickCheck
        // again.
        mDealCheck.setChecked(false);
        mHouseCheck.setChecked(false);
        mCustomerCheck.setChecked(false);
        mAppointmentCheck.setChecked(false);
        mBookingCheck.setChecked(false);
        mUserCheck.setChecked(false);
        mDealCheck.setEnabled(true);
        mHouseCheck.setEnabled(true);
        mCustomerCheck.setEnabled(true);
        mAppointmentCheck.setEnabled(true);
        mBookingCheck.setEnabled(true);
        mUserCheck.setEnabled(true);
        checkBox.setChecked(true);
        checkBox.setEnabled(false);
        // All six containers are hidden and then the one matching the checkbox is shown; for
        // example, main_check_booking shows main_contain4. An id outside the six leaves every
        // container hidden.
        mContainFrameLayout1.setVisibility(View.GONE);
        mContainFrameLayout2.setVisibility(View.GONE);
        mContainFrameLayout3.setVisibility(View.GONE);
        mContainFrameLayout4.setVisibility(View.GONE);
        mContainFrameLayout5.setVisibility(View.GONE);
        mContainFrameLayout6.setVisibility(View.GONE);
        switch (checkBox.getId()) {
            case R.id.main_check_houses:
                mContainFrameLayout1.setVisibility(View.VISIBLE);
                break;
            case R.id.main_check_customers:
                mContainFrameLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.main_check_appointment:
                mContainFrameLayout3.setVisibility(View.VISIBLE);
                break;
            case R.id.main_check_booking:
                mContainFrameLayout4.setVisibility(View.VISIBLE);
                break;
            case R.id.main_check_deal:
                mContainFrameLayout5.setVisibility(View.VISIBLE);
                break;
            case R.id.main_check_user:
                mContainFrameLayout6.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 着隐藏或显示底部操作栏的事件
     *
     * @param event
     */
    public void onEventMainThread(Integer event) {
        // Integer events toggle the bottom bar and any other value is ignored. EventBus calls
        // onEventMainThread on the main thread, which these view changes need.
        if (event == EventConstant.HIDE_MAIN_BOTTOM_BAR) {
            mBottomLayout.setVisibility(View.GONE);
        } else if (event == EventConstant.SHOW_MAIN_BOTTOM_BAR) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择项目跳转的事件
     *
     * @param event
     */
    public void onEventMainThread(HouseSelectEvent event) {
        // Events without a house are ignored. The detail page goes into container 1 under the
        // houses tag and onto the back stack, so a pop removes it and undoes the hides.
        // setCheckStatus is not called, so the page shows only if container 1 is already visible.
        if (event != null && event.mHouse != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            hideFragments(mFragmentTransaction);
            mFragmentTransaction.add(R.id.main_contain1, new HouseFragment(event.mHouse),
                    String.valueOf(R.id.main_check_houses));
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 跳转到客户跟进事件
     *
     * @param event
     */
    public void onEventMainThread(CustomerHouseEvent event) {
        if (event != null && event.mCustomer != null) {
            // Opens the customer follow-up page in the customers container through the
            // three-argument switchFragment.
            switchFragment(new CustomerHouseFragment(event.mCustomer),
                    R.id.main_contain2, R.id.main_check_customers);
        }
    }

    //以下部分fragment不在默认fragment下次

    /**
     * 当跳转到项目fragment时需要做新的生成
     *
     * @param projectid
     * @param projectName
     */
    public void switchProjectFragment(long projectid, String projectName) {
        // Each call adds a new ProjectFragment over the house tab and stacks it, so back returns
        // to the page beneath it.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        mFragmentTransaction.add(R.id.main_contain1, new ProjectFragment(projectid, projectName),
                String.valueOf(R.id.main_check_houses));
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 跳转到添加客户page
     */
    public void switchAddCustomerFragment() {
        // Same pattern as above for the customers tab: the add-customer page is stacked on
        // container 2 under the customers tag.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        mFragmentTransaction.add(R.id.main_contain2, new AddCustomerFragment(),
                String.valueOf(R.id.main_check_customers));
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 根据不同的容器id和fragmentid跳转fragment
     */
    public void switchFragment(Fragment fragment, int containid, int fragmentid) {
        // Hides the lists, adds the fragment to containid under the tag of fragmentid and stacks
        // the change. A pop reverses both the add and the hides. containid and fragmentid should
        // name the same tab, or switchFragment(int) will look for the page in the wrong tab.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        mFragmentTransaction.add(containid, fragment, String.valueOf(fragmentid));
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Called by a fragment to receive the first say on back; the latest call replaces the
        // earlier one.
        mBackHandedFragment = selectedFragment;
    }

    public void onSuperBackPressed() {
        // Same fallback as the last branch of onKeyDown. It is public, so it can be called without
        // going through the drawer and selected-fragment checks.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();

        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
