package header

import com.banking.core.models.response.ActionModel

/** The home page's header: the toolbar's title and actions. */
class HeaderModel(val title: String, val actions: List<ActionModel>)
