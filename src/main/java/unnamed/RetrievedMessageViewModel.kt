package unnamed

typealias RetrievedMessageViewModel = RetrieveViewModel
