package unnamed

class GetChatReadCounts(val readCountRepository: ChatReadCountRepository)
