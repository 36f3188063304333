/*
 * ARouter's injector for WebUrlActivity: inject copies the "url" and "webData" string extras into
 * the activity's package-private fields, and WebUrlActivity calls it through ARouter.inject in
 * onCreate.
 */
package com.fenlaza.main.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebUrlActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebUrlActivity substitute = (WebUrlActivity)target;
    // A missing extra leaves the matching field null.
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.webData = substitute.getIntent().getStringExtra("webData");
  }
}
