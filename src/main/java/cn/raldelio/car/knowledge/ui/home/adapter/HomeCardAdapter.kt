package cn.raldelio.car.knowledge.ui.home.adapter

/**
 * The hot-car cards of a home category, with card ads among them.
 */
class HomeCardAdapter : AdAndArticleAdapter()
