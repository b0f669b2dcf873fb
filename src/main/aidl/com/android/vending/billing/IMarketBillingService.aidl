package com.android.vending.billing;

import android.os.Bundle;

/** The Market's in-app billing service (version 2): every request and its answer travel as a Bundle. */
interface IMarketBillingService {
    Bundle sendBillingRequest(in Bundle bundle);
}
