(function(){
  if (window.wellebexInjected) { return; }
  window.wellebexInjected = true;
  window.wellebexApp = { platform: "android" };
})();
