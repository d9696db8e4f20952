package com.getsensibill.web.ui;

import androidx.fragment.app.Fragment;

/** Stand-in (see com.getsensibill.core.SensibillSDK): the SDK's network error page. */
public class WebUiNetworkErrorFragment extends Fragment {
}
