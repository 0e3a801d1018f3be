package unnamed

/**
 * 현재 필터 목록을 기본 필터로 갱신해 다시 설정하는 lambda 함수
 */
val FilterListConfigurer = { view: SettingsView ->
    view.filters = pv.a(view.filters, pv.a(FilterConstants.defaults.filter))
}
