package com.almevel.mumu.question.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 首页的试题篮(路由 /question/basket): 与题包预览是同一个页面, 按 packName/isUploadBasket 打开
 */
@Route(path = "/question/basket")
public class QuestionBasketActivity extends PreviewExercisesActivity {
}
